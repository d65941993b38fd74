/*
 * Observes LiveData events and passes each event's content to the callback once, through
 * getContentIfNotHandled. A null event or null content is skipped silently.
 */
package com.cyletec.core.achitecture.arch;

import androidx.lifecycle.Observer;

import com.cyletec.utils.utils.OpenForTesting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@OpenForTesting
public class EventObserver<T> implements Observer<Event<? extends T>> {
    private final Function1<T, Unit> onEventUnhandledContent;

    public EventObserver(Function1<? super T, Unit> onEventUnhandledContent) {
        Intrinsics.checkParameterIsNotNull(onEventUnhandledContent, "onEventUnhandledContent");
        this.onEventUnhandledContent = (Function1<T, Unit>) onEventUnhandledContent;
    }

    @Override
    public void onChanged(Event<? extends T> event) {
        T t;
        Intrinsics.checkParameterIsNotNull(event, "t");
        // The short-circuit avoids calling getContentIfNotHandled on a null event, and it also
        // stops null content from reaching the callback.
        if (!(event == null || (t = event.getContentIfNotHandled()) == null)) {
            this.onEventUnhandledContent.invoke(t);
        }
    }
}
