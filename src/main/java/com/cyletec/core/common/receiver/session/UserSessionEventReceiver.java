/*
 * Relays local broadcasts for a caller-chosen list of actions to a SessionEventListener, passing
 * each action to onSessionExpired. register checks that at least one action is given, stores the
 * listener, builds an IntentFilter and registers with LocalBroadcastManager. unregister clears the
 * listener and removes the receiver.
 */
package com.cyletec.core.common.receiver.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UserSessionEventReceiver extends BroadcastReceiver {
    private SessionEventListener userEventListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent fails these checks and throws; an intent without an action is
        // ignored.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "data");
        String action = intent.getAction();
        if (action != null) {
            Intrinsics.checkExpressionValueIsNotNull(action, "data.action ?: return");
            SessionEventListener sessionEventListener = this.userEventListener;
            // After unregister the listener is null, so a late delivery is dropped.
            if (sessionEventListener != null) {
                sessionEventListener.onSessionExpired(action);
            }
        }
    }

    public final void register(Context context, SessionEventListener sessionEventListener, List<String> actions) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(sessionEventListener, "listener");
        Intrinsics.checkParameterIsNotNull(actions, "actions");
        // An empty list throws IllegalArgumentException before any state changes, so the receiver
        // stays unregistered and keeps its previous listener.
        if (actions.isEmpty()) {
            throw new IllegalArgumentException("Need at least one action".toString());
        }
        this.userEventListener = sessionEventListener;
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    public final void unregister(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.userEventListener = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
