/*
 * A shared one-argument function that accepts an action string, ignores it, and returns Unit to
 * Kotlin callers.
 */
package com.cyletec.core.common.receiver.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UnregisteredStateHandler extends Lambda implements Function1 {
    public static final UnregisteredStateHandler INSTANCE = new UnregisteredStateHandler();

    UnregisteredStateHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A non-String argument fails this cast with ClassCastException before the typed overload
        // runs.
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String action) {
    }
}
