/*
 * Defers work that needs the SDK until initialization is over. When the SDK is already ready, the
 * block runs synchronously on the calling thread. Otherwise, a local broadcast receiver listens
 * for state-change broadcasts and runs the block the first time readiness is seen.
 */
package com.cyletec.utils.extensions.vibesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.vibe.VibeSdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VibeSdkKt {
    // Runs the block at once when the SDK is ready, otherwise after a state change reports it ready.
    public static final void vibeSdkSafeBlock(Context appContext, Function1<? super VibeSdk.Instance, Unit> block) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        Intrinsics.checkParameterIsNotNull(block, "block");
        if (VibeSdkKt$vibeSdkSafeBlock$1.INSTANCE.isReady()) {
            VibeSdk.Instance instance = VibeSdk.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "VibeSdk.getInstance()");
            block.invoke(instance);
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while the SDK is still initializing are ignored, and the
                // receiver stays registered.
                if (VibeSdkKt$vibeSdkSafeBlock$1.INSTANCE.isReady()) {
                    // Unregistering before the block runs means later state changes cannot run it
                    // a second time.
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
                    VibeSdk.Instance instance = VibeSdk.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(instance, "VibeSdk.getInstance()");
                    ((Function1) block).invoke(instance);
                }
            }
        };
        // Only local broadcasts with this action reach the receiver; if no broadcast ever finds
        // the SDK ready, the block never runs and the receiver stays registered.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter("STATE_CHANGE_OCCURRED"));
    }
}
