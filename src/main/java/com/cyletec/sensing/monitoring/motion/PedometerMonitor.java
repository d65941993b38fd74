/*
 * Keeps a step count from an activity-recognition sensor and hands readings to a pedometer store.
 * While enabled, sensor readings are handled on a private HandlerThread: each one goes to the
 * store and is then cached as the last step count and timestamp. pullData enables the sensor and
 * sends the cached count again, stamped with the current time, unless no steps have been cached.
 */
package com.cyletec.sensing.monitoring.motion;

import android.content.Context;
import android.os.HandlerThread;

import com.cyletec.StatefulDataSource;
import com.cyletec.LocationRecord;
import com.cyletec.ActivityRecognitionSensor;
import com.cyletec.sensing.persistence.room.SampleDao;
import com.cyletec.PedometerStore;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.MaybeEmitter;

public class PedometerMonitor extends StatefulDataSource {

  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  private final ActivityRecognitionSensor sensor;
  private final PedometerStore repository;
  /**
   * Written on the handler thread by updateReading and read by emitStatus during a pull. A value
   * of 0 means no reading has been cached.
   */
  private int stepCount;
  private long lastTimestamp;
  private HandlerThread thread;

  public PedometerMonitor(
          ActivityRecognitionSensor sensor,
          PedometerStore repository,
          SampleDao sampleDAO) {
    super("pedometer", sampleDAO, true);
    this.sensor = sensor;
    this.repository = repository;
  }

  @Override
  public Completable prepare() {
    return repository.observe();
  }

  @Override
  protected boolean isAvailable(Context context) {
    if (sensor.checkPermission(context)) {
      return true;
    } else {
      reportError("unavailable");
    }

    return false;
  }

  @Override
  protected Completable pullData(Context context) {
    return sensor.enable()
        .andThen(io.reactivex.Maybe.create(this::emitStatus))
        .flatMapCompletable(this::readSteps);
  }

  /**
   * Stamps the pull time first. With a count of 0 it completes empty, so readSteps is skipped;
   * otherwise it emits so that the cached count is stored. Example: a cached count of 120 is sent
   * as a record with the current time and 120 steps.
   */
  private void emitStatus(MaybeEmitter<Boolean> emitter) throws Exception {

    lastTimestamp = System.currentTimeMillis();
    if (stepCount == 0) {
      emitter.onComplete();
    } else {
      emitter.onSuccess(true);
    }
  }

  @Override
  protected void onEnable() {
    // A new thread is created on each enable because onDisable quits the previous one, and a
    // thread cannot be started twice.
    thread = new HandlerThread("PedometerMonitorThread");
    thread.start();

    disposables.add(sensor.getReadings()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(thread.getLooper()))
        .flatMapCompletable(this::fetchSteps)
        .subscribe(this::onReset, this::handleError));
  }

  @Override
  protected void onDisable() {
    // Disposing first stops work from being posted to the looper before it quits. The null check
    // covers a disable with no earlier enable.
    disposables.clear();

    if (thread != null) {
      thread.quit();
      thread = null;
    }

    repository.stop();
  }

  private CompletableSource fetchSteps(LocationRecord event) throws Exception {
    return repository
        .observeWith(event)
        .andThen(Completable.fromAction(() -> updateReading(event)));
  }

  private CompletableSource readSteps(Object unused) throws Exception {
    return repository.observeWith(new LocationRecord(lastTimestamp, stepCount));
  }

  private void updateReading(LocationRecord event) throws Exception {

    lastTimestamp = event.getTimestamp();
    stepCount = event.getSteps();
  }

  private void onReset() throws Exception {
    // Nothing to do when the readings stream completes.
  }

  private void handleError(Throwable error) throws Exception {

    reportError("unknown");
  }
}
