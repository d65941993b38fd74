/*
 * Publishes SDK events and named actions through a LocalBroadcastManager, and registers two kinds
 * of receivers. An SdkEventInfoReceiver is registered under its own type as the filter action. An
 * IntentHandler is wrapped in a BroadcastReceiver limited to six fixed actions, and the wrapper is
 * kept in a map so it can be unregistered later. Publishing posts the send to the main looper, so
 * it returns before any delivery.
 */
package com.cyletec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.api.SdkEventInfoReceiver;

import java.util.HashMap;
import java.util.Map;

public class LocalBroadcastEventBus implements SdkEventDispatcher {
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    private final IntentFilter intentFilter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps each handler to the receiver created for it, so removeListener can unregister that
     * exact object.
     */
    private final Map<IntentHandler, BroadcastReceiver> receivers = new HashMap<>();

    public LocalBroadcastEventBus(androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
        // This fixed action set applies only to handlers added through addListener, not to
        // SdkEventInfoReceiver registrations.
        this.intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_COMPLETE");
        intentFilter.addAction("LOGOUT");
        intentFilter.addAction("FACT_CHANGED");
        intentFilter.addAction("CAMPAIGN_CONTENT_UPDATED");
        intentFilter.addAction("CAMPAIGN_MESSAGE_RECEIVED");
        intentFilter.addAction("STATE_CHANGE_OCCURRED");
    }

    private void sendIntent(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override public void publish(SdkEventInfo eventInfo) {
        // The broadcast is built and sent later on the main thread, whatever thread calls publish.
        mainHandler.post(() -> sendEvent(eventInfo));
    }

    private void sendEvent(SdkEventInfo eventInfo) {
        localBroadcastManager.sendBroadcast(eventInfo.toBroadcastIntent());
    }

    @Override public void addReceiver(SdkEventInfoReceiver<?> listener) {
        if (listener == null) { return; }
        // The receiver hears only broadcasts whose action equals listener.getType(); a null
        // listener is silently ignored.
        localBroadcastManager.registerReceiver(listener.asBroadcastReceiver(), new IntentFilter(listener.getType()));
    }

    @Override public void publishByName(String action) {
        // The intent is created on the caller's thread, but sendBroadcast runs later on the main
        // thread.
        final Intent intent = new Intent(action);
        mainHandler.post(() -> sendIntent(intent));
    }

    @Override public void removeReceiver(SdkEventInfoReceiver<?> listener) {
        if (listener == null) { return; }
        try {
            // Any IllegalArgumentException from unregistering is swallowed, so a failed removal
            // does not reach the caller.
            localBroadcastManager.unregisterReceiver(listener.asBroadcastReceiver());
        } catch (IllegalArgumentException ignored) {}
    }

    @Override
    public synchronized void removeListener(IntentHandler handler) {
        BroadcastReceiver listener = receivers.remove(handler);
        if (listener != null) {
            try {
                localBroadcastManager.unregisterReceiver(listener);
            } catch (IllegalArgumentException ignored) {}
        }
    }

    @Override
    public synchronized void addListener(IntentHandler handler) {
        if (handler != null) {
            BroadcastReceiver listener = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Checks the action against the same fixed set again before forwarding it to
                    // the handler.
                    if (intentFilter.hasAction(action)) {
                        handler.handleIntent(intent.getAction(), intent);
                    }
                }
            };
            receivers.put(handler, listener);
            localBroadcastManager.registerReceiver(listener, intentFilter);
        }
    }
}
