/*
 * Observes LiveData events that wrap an ApiResult and consumes each event's content at most once.
 * Loading shows the dialog manager's loading indicator. Success only hides the indicator. Error
 * hides it and then passes the result to the supplied callback. Events with null content leave
 * both the dialog state and the callback untouched.
 */
package com.cyletec.core.achitecture.arch;

import androidx.lifecycle.Observer;

import com.cyletec.core.common.dialog.DialogManager;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.utils.utils.OpenForTesting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@OpenForTesting
public class ErrorLoadingEventHandlerObserver<T> implements Observer<Event<? extends ApiResult<? extends T>>> {
    private final DialogManager dialogManager;
    private final Function1<ApiResult<? extends T>, Unit> onErrorEventUnhandledContent;

    public ErrorLoadingEventHandlerObserver(DialogManager dialogManager, Function1<? super ApiResult<? extends T>, Unit> onErrorEventUnhandledContent) {
        Intrinsics.checkParameterIsNotNull(dialogManager, "dialogManager");
        Intrinsics.checkParameterIsNotNull(onErrorEventUnhandledContent, "onErrorEventUnhandledContent");
        this.dialogManager = dialogManager;
        // The raw cast stores the contravariant callback under the field's exact type, and only
        // ApiResult values are ever passed to it.
        this.onErrorEventUnhandledContent = (Function1<ApiResult<? extends T>, Unit>) (Function1) onErrorEventUnhandledContent;
    }

    @Override
    public void onChanged(Event<? extends ApiResult<? extends T>> event) {
        Intrinsics.checkParameterIsNotNull(event, "t");
        // Null content ends handling here, so neither the loading state nor the callback changes.
        ApiResult<? extends T> apiResult = event.getContentIfNotHandled();
        if (apiResult != null) {
            if (apiResult instanceof ApiResult.Success) {
                this.dialogManager.hideLoading();
            } else if (apiResult instanceof ApiResult.Error) {
                this.dialogManager.hideLoading();
                // The indicator is hidden before the callback runs, so the callback starts with
                // loading already dismissed.
                this.onErrorEventUnhandledContent.invoke(apiResult);
            } else if (apiResult instanceof ApiResult.Loading) {
                this.dialogManager.showLoading();
            }
        }
    }
}
