package com.cyletec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.api.SdkEventInfoFactory;
import com.cyletec.model.api.SdkEventInfoReceiver;

/**
 * Base of the typed receivers of the SDK's event broadcasts (the Receiver classes of the
 * notification infos). The SDK sends its events through the local broadcast manager (see
 * LocalBroadcastEventBus); this receiver listens there for the action of its factory's type and
 * hands each matching broadcast to {@link #onReceive(SdkEventInfo)} as the typed info.
 *
 * @param <T> type of event info handled
 */
public abstract class EventInfoReceiver<T extends SdkEventInfo> implements SdkEventInfoReceiver<T> {

    private final SdkEventInfoFactory<T> factory;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts the factory cannot read are skipped.
            if (intent != null && factory.hasEventInfo(intent)) {
                EventInfoReceiver.this.onReceive(factory.getEventInfo(intent));
            }
        }
    };

    protected EventInfoReceiver(SdkEventInfoFactory<T> factory) {
        this.factory = factory;
    }

    @Override
    public String getType() {
        return factory.getType();
    }

    @Override
    public BroadcastReceiver asBroadcastReceiver() {
        return receiver;
    }

    @Override
    public void subscribe(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(getType()));
    }

    @Override
    public void unsubscribe(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
