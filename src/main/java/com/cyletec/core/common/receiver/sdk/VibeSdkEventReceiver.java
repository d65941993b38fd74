/*
 * Forwards local broadcasts whose action is in a registered list to a caller-supplied callback,
 * passing the action string. register stores the callback, builds an IntentFilter from the actions
 * and registers with LocalBroadcastManager. unregister swaps in a no-op handler and removes the
 * receiver. Before register and after unregister, any broadcast that is still delivered reaches
 * only a no-op handler.
 */
package com.cyletec.core.common.receiver.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VibeSdkEventReceiver extends BroadcastReceiver {
    private Function1<? super String, Unit> onVibeSdkStateChange = DefaultStateChangeHandler.INSTANCE;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is passed on as a null action rather than dropped, so callbacks must
        // accept null.
        this.onVibeSdkStateChange.invoke(intent != null ? intent.getAction() : null);
    }

    public final void register(Context context, String[] actions, Function1<? super String, Unit> onVibeSdkStateChange) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(actions, "actions");
        Intrinsics.checkParameterIsNotNull(onVibeSdkStateChange, "onVibeSdkStateChange");
        // The callback is stored before registering, so the first matching broadcast already
        // reaches it.
        this.onVibeSdkStateChange = onVibeSdkStateChange;
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    public final void unregister(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The no-op handler replaces the caller's callback, so the receiver stops holding a
        // reference to it.
        this.onVibeSdkStateChange = UnregisteredStateHandler.INSTANCE;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
