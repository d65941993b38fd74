/*
 * Forwards order-monitoring broadcasts from LocalBroadcastCenter to one
 * UpstreamMachineEventListener. register stores the listener and subscribes three handlers, one
 * per event name, with this receiver as the registration owner. unregister clears the listener and
 * removes every handler registered under this receiver. Each handler reads the listener field when
 * it fires, so events that arrive while no listener is set are ignored.
 */
package com.cyletec.upstream.impls;

import android.content.Context;

import com.cyletec.upstream.api.UpstreamSdkEvent;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpstreamMachineEventReceiver {

  private UpstreamMachineEventListener listener;

  public final void register(UpstreamMachineEventListener listener) {
    this.listener = listener;
    LocalBroadcastCenter.INSTANCE.register(this, UpstreamSdkEvent.ORDER_MONITORING_STARTED.name(),
        new Function1<String, Unit>() {
          @Override
          public Unit invoke(String it) {
            // Read when the event is delivered, not captured at registration, so a later register
            // or unregister changes who receives the event.
            UpstreamMachineEventListener listener = UpstreamMachineEventReceiver.this.listener;
            if (listener != null) {
              listener.onStartedMonitoring(it);
            }
            return Unit.INSTANCE;
          }
        });
    LocalBroadcastCenter.INSTANCE.register(this, UpstreamSdkEvent.ORDER_MONITORING_CANCELLED.name(),
        new Function1<String, Unit>() {
          @Override
          public Unit invoke(String it) {
            UpstreamMachineEventListener listener = UpstreamMachineEventReceiver.this.listener;
            if (listener != null) {
              listener.onStoppedMonitoring(it);
            }
            return Unit.INSTANCE;
          }
        });
    LocalBroadcastCenter.INSTANCE.register(this, UpstreamSdkEvent.ORDER_MONITORING_TIME_UPDATED.name(),
        new Function1<Pair<String, Long>, Unit>() {
          @Override
          public Unit invoke(Pair<String, Long> it) {
            UpstreamMachineEventListener listener = UpstreamMachineEventReceiver.this.listener;
            if (listener != null) {
              // The payload pair is (orderId, milliseconds elapsed since riding started), as
              // broadcast by EventTaskManager's ticker.
              listener.onRidingTimeUpdated(it.getFirst(), it.getSecond().longValue());
            }
            return Unit.INSTANCE;
          }
        });
  }

  public final void unregister(Context context) {
    // Cleared so that any handler that fires before unregistration finishes finds no listener.
    this.listener = null;
    LocalBroadcastCenter.INSTANCE.unregister(this);
  }
}
