package com.cyletec.sensing.monitoring.motion;

import android.content.Context;
import android.os.HandlerThread;

import com.cyletec.StatefulDataSource;
import com.cyletec.LocationRecord;
import com.cyletec.ActivityRecognitionSensor;
import com.cyletec.sensing.persistence.room.SampleDao;
import com.cyletec.Tracker2;

import g.a.c_2;
import g.a.g_2;
import g.a.p;

/**
 * Data source "pedometer". It caches the latest step count and timestamp from sensor readings and
 * hands them to the repository.
 */
public class PedometerMonitor extends StatefulDataSource {

  private final g.a.l0.b_2 disposables = new g.a.l0.b_2();
  private final ActivityRecognitionSensor sensor;
  private final Tracker2 repository;
  private int stepCount;
  private long lastTimestamp;
  private HandlerThread thread;

  public PedometerMonitor(
          ActivityRecognitionSensor sensor,
          Tracker2 repository,
          SampleDao sampleDAO) {
    super("pedometer", sampleDAO, true);
    this.sensor = sensor;
    this.repository = repository;
  }

  @Override
  public c_2 prepare() {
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
  protected c_2 pullData(Context context) {
    return sensor.enable()
        .a(g.a.o.a(this::emitStatus))
        .b(this::readSteps);
  }

  /**
   * Completes without a value while stepCount is 0, and succeeds with true otherwise. In both
   * cases lastTimestamp moves to now before readSteps uses it.
   */
  private void emitStatus(p emitter) throws Exception {

    lastTimestamp = System.currentTimeMillis();
    if (stepCount == 0) {
      emitter.onComplete();
    } else {
      emitter.onSuccess(true);
    }
  }

  /**
   * Readings are handled on a new HandlerThread for each enable. onDisable quits that thread.
   */
  @Override
  protected void onEnable() {
    thread = new HandlerThread("PedometerMonitorThread");
    thread.start();

    disposables.b(sensor.getReadings()
        .a(g.a.k0.b.a_2.a(thread.getLooper()))
        .c(this::fetchSteps)
        .a(this::onReset, this::handleError));
  }

  @Override
  protected void onDisable() {
    disposables.a();

    if (thread != null) {
      thread.quit();
      thread = null;
    }

    repository.stop();
  }

  /**
   * updateReading is chained after observeWith(event), so the cached values change only after that
   * step.
   */
  private g_2 fetchSteps(LocationRecord event) throws Exception {
    return repository
        .observeWith(event)
        .a(c_2.e(() -> updateReading(event)));
  }

  /**
   * Sends the cached step count, stamped with the time emitStatus just set.
   */
  private g_2 readSteps(Object unused) throws Exception {
    return repository.observeWith(new LocationRecord(lastTimestamp, stepCount));
  }

  private void updateReading(LocationRecord event) throws Exception {

    lastTimestamp = event.b();
    stepCount = event.a();
  }

  private void onReset() throws Exception {
    // Nothing to do when the readings stream completes.
  }

  /**
   * Every reading error is reported as "unknown".
   */
  private void handleError(Throwable error) throws Exception {

    reportError("unknown");
  }
}
