/*
 * Records the user's detected activity in the activity table while the monitor is enabled. Results
 * from the broadcast receiver are handled on the IO scheduler. Each result first triggers a
 * synchronous local pull-data broadcast, then becomes an ActivitySample unless it is tilting, and
 * is pushed into the samples subject. onEnable subscribes a writer to that subject and registers
 * for updates. onDisable unregisters, stops the writer and stores an unknown-activity record.
 * isAvailable gates enabling on the permission and on Play Services.
 */
package com.cyletec.sensing.monitoring.motion;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyletec.StatefulDataSource;
import com.cyletec.PermissionUtils;
import com.cyletec.PlayServices;
import com.cyletec.UserActivityEntity;
import com.cyletec.ActivityType;
import com.cyletec.common.state.VibeStateTracker;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.sensing.persistence.room.UserActivityDao;
import com.cyletec.sensing.persistence.room.SampleDao;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import io.reactivex.Completable;
import io.reactivex.Single;

public class ActivityRecognitionMonitor extends StatefulDataSource {

  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  /**
   * Stored on disable. Its timestamp of 0 makes toActivityRecord stamp it with the current time,
   * and its confidence is 100.
   */
  private final ActivitySample defaultSample = new ActivitySample(0, new DetectedActivity(DetectedActivity.UNKNOWN, 100));
  private final io.reactivex.subjects.PublishSubject<ActivitySample> samples = io.reactivex.subjects.PublishSubject.create();
  private final ActivityRecognitionClient client;
  private final UserActivityDao activityDao;
  private final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
  private final PendingIntent pendingIntent;
  private final VibeStateTracker stateManager;

  public ActivityRecognitionMonitor(
      Context context,
      UserActivityDao activityDao,
      SampleDao sampleDAO,
      VibeStateTracker stateManager
  ) {
    super("motion", sampleDAO);
    client = ActivityRecognition.getClient(context);
    this.activityDao = activityDao;
    broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    pendingIntent = ActivityRecognitionBroadcastReceiver.createPendingIntent(context);
    this.stateManager = stateManager;

    // This subscription lasts for the monitor's lifetime, not for one enable, so results keep
    // being converted while the monitor is disabled. With no writer subscribed, the publish
    // subject drops them.
    ActivityRecognitionBroadcastReceiver.getActivityResults()
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnNext(this::requestDataPull)
        .flatMapMaybe(this::toSamples)
        .subscribe(samples);
  }

  private static UserActivityEntity toActivityRecord(
      ActivitySample sample, DetectedActivity activity) throws Exception {

    // Example: a sample with timestamp 0, such as the default sample, gets
    // System.currentTimeMillis() as its start time. A positive result time is kept as it is.
    return new UserActivityEntity.Builder(ActivityType.fromType(activity.getType()))
        .setStartTimestamp(sample.timestamp > 0 ? sample.timestamp : System.currentTimeMillis())
        .setConfidence(activity.getConfidence())
        .build();
  }

  private io.reactivex.Completable toRecordCompletable(ActivitySample sample) {

    // Deferred: nothing is built or inserted until the returned Completable is subscribed. A
    // failure in building or inserting comes out as its error.
    return io.reactivex.Single.just(sample.activity)
        .map(activity -> toActivityRecord(sample, activity))
        .flatMapCompletable(activityDao::insert);
  }

  private io.reactivex.Maybe<ActivitySample> toSamples(ActivityRecognitionResult result) {

    result.toString();
    DetectedActivity activity = result.getMostProbableActivity();
    // Only the single most probable activity is kept. A null activity or TILTING yields an empty
    // Maybe, which flatMapMaybe skips, so no sample reaches the writer.
    if (activity != null && DetectedActivity.TILTING != activity.getType()) {
      return io.reactivex.Maybe.just(new ActivitySample(result.getTime(), activity));
    }

    return io.reactivex.Maybe.empty();
  }

  private void onUpdatesRequested(Void unused) {
    // Nothing to do once the updates are registered.
  }

  private void onActivityError(Exception ex) {
    if (ex instanceof ApiException) {
      CommonStatusCodes.getStatusCodeString(((ApiException) ex).getStatusCode());
    }

    // Any failure to register, whether an API error or not, is reported the same way.
    reportError("unavailable");
  }

  private void requestDataPull(ActivityRecognitionResult result) throws Exception {

    Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
    intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "PULL_DATA");
    // sendBroadcastSync runs the matching receivers on this IO thread before it returns, so the
    // pull finishes before the sample is emitted.
    broadcastManager.sendBroadcastSync(intent);
  }

  @Override
  protected boolean isAvailable(Context context) {
    // Below Android 10, activity recognition needs no runtime permission, so it counts as
    // available without a Play Services check. On 10+, a missing permission reports "denied" and
    // missing Play Services reports "unavailable". Each failed check sets its tracker error, and
    // each passed check clears it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      if (PermissionUtils.hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)) {

        stateManager.clearError(VibeStateError.ACTIVITY_RECOGNITION_PERMISSION_MISSING);
        if (PlayServices.isPlayServicesAvailable(context)) {

          enableWithReason("Activity recognition permission enabled");
          stateManager.clearError(VibeStateError.GOOGLE_PLAY_SERVICES);
          return true;
        } else {

          reportError("unavailable");
          stateManager.addError(VibeStateError.GOOGLE_PLAY_SERVICES);
          return false;
        }
      } else {

        reportError("denied");
        stateManager.addError(VibeStateError.ACTIVITY_RECOGNITION_PERMISSION_MISSING);
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  protected void onEnable() {
    // Consecutive samples with an equal activity are dropped, so a record is written only when the
    // activity changes. onErrorComplete keeps one failed insert from ending the stream.
    disposables.add(samples
        .distinctUntilChanged(ActivitySample::getActivity)
        .flatMapCompletable(sample -> toRecordCompletable(sample).onErrorComplete())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe());

    // Request updates every 3 minutes.
    client.requestActivityUpdates(180000L, pendingIntent)
        .addOnSuccessListener(this::onUpdatesRequested)
        .addOnFailureListener(this::onActivityError);
  }

  @Override
  protected void onDisable() {
    client.removeActivityUpdates(pendingIntent);
    disposables.clear();
    samples.onNext(defaultSample);
    // blockingAwait holds the calling thread until the unknown-activity record is stored.
    toRecordCompletable(defaultSample).blockingAwait();
  }

  public static class ActivitySample {

    private final long timestamp;
    private final DetectedActivity activity;

    private ActivitySample(long timestamp, DetectedActivity activity) {
      this.timestamp = timestamp;
      this.activity = activity;
    }

    public DetectedActivity getActivity() {
      return activity;
    }
  }
}
