/*
 * Samples battery charge and charging status from the sticky battery broadcast and stores each
 * change through BatteryDao. pullData runs refresh, which pushes a level fraction and a status
 * code into two subjects. The pipelines set up in onEnable drop consecutive repeats and insert the
 * rest on the io scheduler until onDisable clears them.
 */
package com.cyletec;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.cyletec.sensing.persistence.room.BatteryDao;
import com.cyletec.sensing.persistence.room.SampleDao;

public class BatterySensor extends StatefulDataSource {
  /**
   * These are hot subjects. A value pushed while onEnable's subscriptions are not in place reaches
   * no subscriber and is not stored.
   */
  private final io.reactivex.subjects.PublishSubject<BatteryEvent> levelSubject = io.reactivex.subjects.PublishSubject.create();
  private final io.reactivex.subjects.PublishSubject<BatteryStateRecord> statusSubject = io.reactivex.subjects.PublishSubject.create();
  private final BatteryDao batteryDao;
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  public BatterySensor(BatteryDao batteryDao, SampleDao sampleDao) {
    super("battery", sampleDao, true);
    this.batteryDao = batteryDao;
  }

  private void handleError(Throwable t) throws Exception {
    android.util.Log.e("BatterySensor", "Failed to store battery level", t);
  }

  private void onStatusError(Throwable t) throws Exception {
    android.util.Log.e("BatterySensor", "Failed to store battery status", t);
  }

  private void refresh(Context ctx) throws Exception {
    Intent batteryIntent =
        ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (batteryIntent != null) {
      long time = System.currentTimeMillis();
      int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
      // The level is stored as a fraction of scale: level 45 with scale 100 gives 0.45.
      levelSubject.onNext(
          new BatteryEvent.Builder().set(level / (float) scale, time).build());
      int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
      statusSubject.onNext(new BatteryStateRecord.Builder().setValues(status, time).build());
    }
  }

  @Override
  protected boolean isAvailable(Context context) {
    return true;
  }

  private void onReset() throws Exception {
  }

  private void onStatusCompleted() throws Exception {
  }

  @Override
  protected io.reactivex.Completable pullData(Context context) {
    return io.reactivex.Completable.fromAction(
        () -> refresh(context));
  }

  @Override
  protected void onEnable() {
    // Only consecutive changes are inserted, so levels 0.45, 0.45, 0.44 produce two inserts. An
    // insert error is logged and turned into completion, so one failed write does not end the
    // stream.
    disposables.add(levelSubject.distinctUntilChanged(BatteryEvent::getBatteryLevel)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMapCompletable(e -> io.reactivex.Completable.defer(() -> batteryDao.insertBatteryLevel(e))
            .doOnError(this::handleError).onErrorComplete())
        .subscribe(() -> onReset(), error -> handleError(error)));

    disposables.add(statusSubject.distinctUntilChanged(BatteryStateRecord::getBatteryState)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMapCompletable(e -> io.reactivex.Completable.defer(() -> batteryDao.insertBatteryStatus(e))
            .doOnError(this::onStatusError).onErrorComplete())
        .subscribe(() -> onStatusCompleted(), error -> onStatusError(error)));
  }

  @Override
  protected void onDisable() {
    // Unlike dispose, clear leaves the container reusable, so a later onEnable can subscribe
    // again.
    disposables.clear();
  }
}
