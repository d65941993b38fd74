/*
 * A shared, stateless one-argument function that takes an action string, does nothing with it, and
 * returns Unit.
 */
package com.cyletec.core.common.receiver.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultStateChangeHandler extends Lambda implements Function1 {
    public static final DefaultStateChangeHandler INSTANCE = new DefaultStateChangeHandler();

    DefaultStateChangeHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The generic entry point casts its argument to String, so passing a non-String value
        // throws ClassCastException.
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String action) {
    }
}
