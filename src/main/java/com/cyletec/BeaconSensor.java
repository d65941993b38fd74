/*
 * Records BLE beacon ranging batches while the source is enabled. onEnable subscribes to the
 * scanner's batch stream on the io scheduler. Each batch triggers a chained write of a started
 * event, the observations and an ended event, all wrapped by the RequestWrapper. When that chain
 * completes, a synchronous local broadcast asks for a data flush. isAvailable checks the platform,
 * hardware, permission, location setting and Bluetooth adapter in turn, and reports the first
 * failure through reportError. onDisable clears the shared CompositeDisposable, which ends the
 * scanner subscription.
 */
package com.cyletec;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyletec.sensing.location.BeaconBatch;
import com.cyletec.sensing.location.BeaconScanner;
import com.cyletec.sensing.persistence.room.ApplicationEventDao;
import com.cyletec.sensing.persistence.room.BeaconDao;
import com.cyletec.sensing.persistence.room.SampleDao;

public class BeaconSensor extends StatefulDataSource {
  private final BeaconDao beaconDao;
  /**
   * clear() in onDisable disposes the held subscription but leaves this container reusable, so a
   * later onEnable can add a fresh one.
   */
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  private final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
  private final ApplicationEventDao eventDao;
  private final RequestWrapper eventLogger;
  private final BeaconScanner beaconScanner;

  public BeaconSensor(BeaconScanner beaconScanner, BeaconDao beaconDao, ApplicationEventDao applicationEventDao,
      RequestWrapper requestWrapper, androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager, SampleDao sampleDao) {
    super("beacons", sampleDao);
    this.beaconScanner = beaconScanner;
    this.beaconDao = beaconDao;
    eventDao = applicationEventDao;
    eventLogger = requestWrapper;
    broadcastManager = localBroadcastManager;
  }

  private void onBeaconRanging(BeaconBatch beaconBatch) {
    beaconBatch.getObservations().size();
    TimedEvent startedEvent = new TimedEvent.EventBuilder("beacon_ranging_started").withTimestamp(
        beaconBatch.getStartTime()).build();
    TimedEvent endedEvent = new TimedEvent.EventBuilder("beacon_ranging_ended").withTimestamp(
        beaconBatch.getEndTime()).build();
    // andThen runs the three inserts strictly in sequence, so the ended event is stored only after
    // the observations, and the flush broadcast runs only once the wrapped chain completes.
    eventLogger.wrapRequest(
        eventDao.insert(startedEvent).andThen(beaconDao.insertBeacons(beaconBatch.getObservations()))
            .andThen(eventDao.insert(endedEvent))).andThen(io.reactivex.Completable.fromAction(() -> onReset())).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
  }

  // Asks the sensing monitor to flush the collected data.
  private void onReset() throws Exception {
    Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
    intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "FLUSH_DATA");
    broadcastManager.sendBroadcastSync(intent);
  }

  @Override // com.cyletec.StatefulDataSource
  protected boolean isAvailable(Context context) {
    // The checks run from coarsest to finest, and each failure reports its own reason. A device
    // before Lollipop or without BLE reports "unavailable", a missing fine-location permission
    // reports "denied", and location turned off reports "disabled".
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !context.getPackageManager()
        .hasSystemFeature("android.hardware.bluetooth_le")) {
      reportError("unavailable");
      return false;
    } else if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
      reportError("denied");
      return false;
    } else if (!GeoUtils.isLocationEnabled(context)) {
      reportError("disabled");
      return false;
    } else {
      try {
        BluetoothManager bluetoothManager =
            (BluetoothManager) context.getSystemService("bluetooth");
        if (bluetoothManager != null) {
          // A manager that exists but has no adapter returns false without reporting any error.
          return bluetoothManager.getAdapter() != null;
        }
        reportError("unavailable");
        return false;
      } catch (SecurityException unused) {
        reportError("denied");
        return false;
      }
    }
  }

  @Override // com.cyletec.StatefulDataSource
  protected void onEnable() {
    // The subscription is kept in disposables, which onDisable acts on.
    disposables.add(
        beaconScanner.observeBeacons().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(beaconBatch -> onBeaconRanging(beaconBatch)));
  }

  @Override // com.cyletec.StatefulDataSource
  protected void onDisable() {
    disposables.clear();
  }
}
