/*
 * Receives geofence broadcasts through the PendingIntent it builds and forwards successfully
 * parsed events to a static subject that GeofenceManager subscribes to.
 */
package com.cyletec.sensing.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.GeofencingEvent;

import io.reactivex.Observable;

public class RegionGeofenceEventBroadcastReceiver extends BroadcastReceiver {

  private static final String TAG = RegionGeofenceEventBroadcastReceiver.class.getSimpleName();
  /**
   * Static so every receiver instance feeds the one stream; events arriving while nobody is
   * subscribed are lost.
   */
  private static final io.reactivex.subjects.PublishSubject<GeofencingEvent> events = io.reactivex.subjects.PublishSubject.create();

  public static PendingIntent createPendingIntent(Context context) {
    final Intent intent = new Intent(context, RegionGeofenceEventBroadcastReceiver.class);
    // Request code 0 and the same intent return the same PendingIntent on each call; on Android S
    // and later it must be mutable so Play Services can add the event data.
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
  }

  static io.reactivex.Observable<GeofencingEvent> eventStream() {
    return events;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final GeofencingEvent event = GeofencingEvent.fromIntent(intent);
    // Events that report an error are not forwarded.
    if (event.hasError()) {
      event.getErrorCode();
    } else {
      events.onNext(event);
    }
  }
}
