/*
 * Bridges activity recognition broadcasts into an RxJava stream. createPendingIntent builds the
 * intent that the recognition client is given, and onReceive extracts each delivered result and
 * pushes it into one static subject. getActivityResults exposes that subject read-only. A publish
 * subject does not replay, so results that arrive before anyone subscribes are lost.
 */
package com.cyletec.sensing.monitoring.motion;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.ActivityRecognitionResult;

import io.reactivex.Observable;

public class ActivityRecognitionBroadcastReceiver extends BroadcastReceiver {

  private static final String TAG = ActivityRecognitionBroadcastReceiver.class.getSimpleName();
  /**
   * Static so that every receiver instance Android creates for a broadcast feeds the same stream.
   */
  private static final io.reactivex.subjects.PublishSubject<ActivityRecognitionResult> activitySubject = io.reactivex.subjects.PublishSubject.create();

  static io.reactivex.Observable<ActivityRecognitionResult> getActivityResults() {
    return activitySubject.hide();
  }

  public static PendingIntent createPendingIntent(Context context) {
    // Request code 0 and the same explicit intent return the same PendingIntent on each call, so
    // the one removed on disable matches the one registered. FLAG_MUTABLE on Android 12+ lets Play
    // Services add the result extras.
    return PendingIntent.getBroadcast(
        context,
        0,
        new Intent(context, ActivityRecognitionBroadcastReceiver.class),
        PendingIntent.FLAG_UPDATE_CURRENT
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (ActivityRecognitionResult.hasResult(intent)) {
      intent.toString();
      ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
      activitySubject.onNext(result);
    }
  }
}
