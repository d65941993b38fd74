/*
 * Forwards reservation events, received as broadcast actions, to the app's screens. Each handler
 * copies the order out of the incoming intent into "extra_order". It then either starts an
 * activity or posts the intent in-process through LocalBroadcastCenter. The choice rests on two
 * checks: whether the injected upstream client reports a monitored order (a ride in progress), and
 * whether the process lifecycle is at least STARTED. The upstream client is read inside the
 * handlers, so it must be injected before they run.
 */
package com.cyletec.booking.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyletec.booking.feature.booking.reservation.notification.MobilityLocalNotification;
import com.cyletec.booking.feature.booking.riding.RidingActivity;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import dagger.android.DaggerBroadcastReceiver;

import javax.inject.Inject;

public final class MobilityEventsReceiver extends DaggerBroadcastReceiver {

  @Inject
  public UpstreamClient upstreamClient;

  /**
   * Shows the reservation started dialog and passes the order to it.
   */
  private void handleActionReservationStartedDialog(@NonNull Context context,
      @NonNull Intent intent) {
    Intent intentToSend;
    // While riding, the intent targets RidingActivity explicitly so that screen shows the dialog;
    // otherwise an implicit intent lets whichever activity declares this action handle it.
    if (isOnRidding()) {
      intentToSend = new Intent(context, RidingActivity.class)
          .setAction("action_notification_show_reservation_start");
    } else {
      intentToSend = new Intent("action_notification_show_reservation_start");
    }
    // A receiver's Context is not an Activity, so starting an activity from it needs
    // FLAG_ACTIVITY_NEW_TASK.
    intentToSend
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("extra_order", MobilityLocalNotification.Companion.getOrder(intent));
    context.startActivity(intentToSend);
  }

  private void handleActionShowReservationDetail(@NonNull Context context, @NonNull Intent intent) {
    Intent intentToSend = new Intent("action_show_reservation_detail")
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("extra_order", MobilityLocalNotification.Companion.getOrder(intent));
    // The in-process broadcast is used only when both checks pass; riding with the app in the
    // background, for example, still starts an activity.
    if (isOnRidding() && isAppOnForeground()) {
      LocalBroadcastCenter.INSTANCE.broadcast(intentToSend);
    } else {
      context.startActivity(intentToSend);
    }
  }

  private void handleActionThirtyMinBeforeReservationEnds(@NonNull Context context,
      @NonNull Intent intent) {
    Intent intentToSend = new Intent("action_thirty_min_before_reservation_ends")
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("extra_order", MobilityLocalNotification.Companion.getOrder(intent));
    // Unlike the detail action, riding is not checked here; foreground alone picks the in-process
    // broadcast.
    if (isAppOnForeground()) {
      LocalBroadcastCenter.INSTANCE.broadcast(intentToSend);
    } else {
      context.startActivity(intentToSend);
    }
  }

  private boolean isAppOnForeground() {
    Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
    // STARTED or RESUMED counts as foreground; CREATED, after all activities have stopped, does
    // not.
    return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
  }

  // A monitored order means a ride is in progress.
  private boolean isOnRidding() {
    return upstreamClient.getMachine().getMonitoringOrder() != null;
  }

  public UpstreamClient getUpstreamClient() {
    return upstreamClient;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // super.onReceive performs the Dagger injection that fills upstreamClient, so it must run
    // before any handler reads that field.
    super.onReceive(context, intent);
    String action = intent.getAction();
    // A null action is ignored, and an action not matched by a case does nothing.
    if (action != null) {
      switch (action) {
        case "action_notification_show_reservation_start":
          handleActionReservationStartedDialog(context, intent);
          break;
        case "action_thirty_min_before_reservation_ends":
          handleActionThirtyMinBeforeReservationEnds(context, intent);
          break;
        case "action_show_reservation_detail":
          handleActionShowReservationDetail(context, intent);
          break;
      }
    }
  }

  public void setUpstreamClient(UpstreamClient upstreamClient) {
    this.upstreamClient = upstreamClient;
  }
}
