/*
 * Holds one process-wide assistance component in a static field. The setter stores it, and the
 * getter returns it or fails until the setter has run.
 */
package com.cyletec.assistance.dagger;

import android.annotation.SuppressLint;

import kotlin.jvm.internal.Intrinsics;

public final class AssistanceKt {
    @SuppressLint("StaticFieldLeak")
    public static AssistanceComponent assistanceComponent;

    public static final AssistanceComponent getAssistanceComponent() {
        AssistanceComponent assistanceComponent = AssistanceKt.assistanceComponent;
        if (assistanceComponent != null) {
            return assistanceComponent;
        } else {
            // Reading before Assistance.init has set the field throws
            // UninitializedPropertyAccessException here; the throw null after it is never reached
            // and only lets the branch end without a return.
            Intrinsics.throwUninitializedPropertyAccessException("assistanceComponent");
            throw null;
        }
    }

    public static final void setAssistanceComponent(AssistanceComponent assistanceComponent) {
        // Rejects null at once, so this setter cannot clear the holder.
        Intrinsics.checkParameterIsNotNull(assistanceComponent, "<set-?>");
        AssistanceKt.assistanceComponent = assistanceComponent;
    }
}
