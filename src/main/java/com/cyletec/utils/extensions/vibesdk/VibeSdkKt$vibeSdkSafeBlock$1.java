/*
 * Checks SDK readiness by testing whether the SDK instance's error set still holds the
 * initializing state; vibeSdkSafeBlock uses the shared instance both for its first check and
 * inside its broadcast receiver.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.api.VibeStateError;
import com.cyletec.vibe.VibeSdk;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class VibeSdkKt$vibeSdkSafeBlock$1 extends Lambda implements Function0 {
    public static final VibeSdkKt$vibeSdkSafeBlock$1 INSTANCE = new VibeSdkKt$vibeSdkSafeBlock$1();

    VibeSdkKt$vibeSdkSafeBlock$1() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Boxes the readiness flag to satisfy the function interface.
        return isReady();
    }

    // True once the SDK no longer reports that it is initializing.
    public final boolean isReady() {
        VibeSdk.Instance instance = VibeSdk.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "VibeSdk.getInstance()");
        return !instance.getErrors().contains(VibeStateError.INITIALIZING);
    }
}
