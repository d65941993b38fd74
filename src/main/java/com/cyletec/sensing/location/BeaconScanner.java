/*
 * Runs time-boxed Bluetooth LE beacon ranging scans with the AltBeacon library and publishes each
 * scan's observations as one BeaconBatch to subscribers. onInitialize checks platform, permission
 * and location requirements, gets the Bluetooth adapter, adds a beacon parser and binds a
 * BeaconServiceBridge, whose connect callback attaches the range listener. Each startScan then
 * clears old observations, starts ranging one region per known beacon UUID, waits the configured
 * interval, stops ranging, and emits a snapshot of the listener's list. A class-wide semaphore
 * lets only one scan run at a time, and onReset disposes pending scans and unbinds from the beacon
 * service.
 */
package com.cyletec.sensing.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyletec.BeaconInfo;
import com.cyletec.GeoUtils;
import com.cyletec.LifecycleInitializer;
import com.cyletec.PermissionUtils;
import com.cyletec.VibeDataSource;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconScanner extends LifecycleInitializer {

  /**
   * Static with one permit, so it is shared by every BeaconScanner instance; a startScan call made
   * while any scan holds the permit is dropped, not queued.
   */
  private static final Semaphore scanSemaphore = new Semaphore(1);
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  /**
   * Batches are not replayed, so a subscriber only sees scans that finish after it subscribes.
   */
  private final io.reactivex.subjects.PublishSubject<BeaconBatch> beaconSubject = io.reactivex.subjects.PublishSubject.create();
  private BluetoothManager bluetoothManager;
  private BluetoothAdapter bluetoothAdapter;
  private BeaconManager beaconManager;
  private androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
  private final VibeDataSource settings;
  private BeaconServiceBridge beaconServiceBridge;

  public BeaconScanner(VibeDataSource vibeDataSource) {
    settings = vibeDataSource;
  }

  public void startScan() {
    if (scanSemaphore.tryAcquire()) {
      // Runs on the io scheduler with errors swallowed; doFinally returns the permit on
      // completion, error or disposal, including the disposal done by onReset.
      disposables.add(buildScanFlow()
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .doFinally((io.reactivex.functions.Action) scanSemaphore::release)
          .subscribe(() -> { }, error -> { })
      );
    }
  }

  public io.reactivex.Observable<BeaconBatch> observeBeacons() {
    // hide() stops callers from casting back to the subject and emitting their own batches.
    return beaconSubject.hide();
  }

  private io.reactivex.Completable buildScanFlow() {
    // Before initialization, after reset or with Bluetooth off, the scan completes at once and no
    // batch is published.
    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || beaconServiceBridge == null) {
      return io.reactivex.Completable.complete();
    }
    // Captured when startScan builds the flow, on the caller's thread, slightly before ranging
    // starts on the io thread.
    final long startTime = System.currentTimeMillis();
    // Shared by the three stages: startRanging fills it, and the later stages read it; defer is
    // what makes the emptiness check see the filled list rather than the empty one present at
    // assembly time.
    final List<Region> regions = new ArrayList<>();
    return io.reactivex.Completable.fromAction(() -> startRanging(regions))
        .andThen(io.reactivex.Completable.defer(() -> createScanCompletable(regions)))
        .andThen(io.reactivex.Completable.fromAction(() -> publishBatch(startTime)));
  }

  private io.reactivex.CompletableSource createScanCompletable(List<Region> regions) throws Exception {

    // With the beacons feature inactive or no known beacons, nothing waits, so publishBatch runs
    // at once on the list startRanging just cleared.
    if (regions.isEmpty()) {
      return io.reactivex.Completable.complete();
    }

    // For an interval of 5000, ranging lasts 5 s; stopRanging runs in doOnComplete, so ranging has
    // stopped before the snapshot is taken.
    return io.reactivex.Completable.timer(settings.getUserState().getBeaconRangingInterval(), TimeUnit.MILLISECONDS)
        .doOnComplete(() -> stopRanging(regions));
  }

  private void startRanging(List<Region> regions) throws Exception {
    // Clearing first keeps beacons from an earlier scan out of this scan's batch.
    beaconServiceBridge.listener.observations.clear();
    if (settings.isActive("beacons")) {
      for (final String uuidString : settings.getUserState().getKnownBeacons()) {
        // The UUID string doubles as the region's unique id; null second and third identifiers
        // match any values. An exception from parsing or ranging ends the flow through startScan's
        // empty error handler, with no batch published.
        regions.add(new Region(uuidString, Identifier.parse(uuidString), null, null));
      }
    }
    if (!regions.isEmpty()) {
      for (final Region region : regions) {
        beaconManager.startRangingBeaconsInRegion(region);
      }
    }
  }

  private void stopRanging(List<Region> regions) throws Exception {
    for (final Region region : regions) {
      beaconManager.stopRangingBeaconsInRegion(region);
    }
  }

  /**
   * scanFinished is read after ranging has stopped.
   */
  private void publishBatch(long startTime) throws Exception {
    long scanFinished = System.currentTimeMillis();
    final List<BeaconInfo> observations = beaconServiceBridge.listener.observations;
    final List<BeaconInfo> snapshot;
    // Copying while holding the synchronized list's own lock keeps listener adds from
    // interleaving; the batch keeps the copy, so the next scan's clear cannot change a published
    // batch.
    synchronized (observations) {
      snapshot = new ArrayList<>(observations);
    }
    final BeaconBatch batch = new BeaconBatch(startTime, scanFinished, snapshot);
    beaconSubject.onNext(batch);
  }

  @Override
  protected void onReset() {
    // Disposing a running scan also releases the shared semaphore through its doFinally.
    disposables.clear();

    if (bluetoothManager != null) {
      bluetoothManager = null;
      bluetoothAdapter = null;
    }

    if (beaconManager != null) {
      // Unbinding happens before the bridge reference is dropped, so the bridge can still forward
      // unbindService to its context.
      beaconManager.unbind(beaconServiceBridge);
      beaconManager = null;
    }

    if (beaconServiceBridge != null) {
      beaconServiceBridge = null;
    }

    if (broadcastManager != null) {
      broadcastManager = null;
    }
  }

  @Override
  protected boolean onInitialize(Context context) {
    // Requires API 21 or later, a BLE radio, fine location permission and enabled location; on
    // failure the fields stay null and buildScanFlow completes without scanning.
    boolean hasMinRequirements =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    hasMinRequirements = hasMinRequirements
        && PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
        && GeoUtils.isLocationEnabled(context);

    if (!hasMinRequirements) {
      return false;
    }

    bluetoothManager = (BluetoothManager) context
        .getSystemService(Context.BLUETOOTH_SERVICE);

    // The adapter can be null while the manager exists; buildScanFlow treats a null adapter as no
    // scan.
    bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();

    if (bluetoothManager == null) {
      return false;
    }

    try {
      // The parser is appended to the application-wide manager's parser list, which ranging uses
      // to decode advertisements.
      beaconManager = BeaconManager.getInstanceForApplication(context.getApplicationContext());

      final List<BeaconParser> beaconParsers = beaconManager.getBeaconParsers();
      final BeaconParser altBeacon = new BeaconParser();
      altBeacon.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
      beaconParsers.add(altBeacon);

      beaconServiceBridge = new BeaconServiceBridge(context);
      // Binding is asynchronous; the range listener is attached only once onBeaconServiceConnect
      // runs.
      beaconManager.bind(beaconServiceBridge);
      broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    } catch (SecurityException e) {
      return false;
    }

    return true;
  }

  /**
   * Turns each ranging callback into BeaconInfo records appended to a synchronized list, because
   * publishBatch copies and startRanging clears the same list.
   */
  private static class BeaconRangeListener implements RangeNotifier {

    List<BeaconInfo> observations = Collections.synchronizedList(new ArrayList<BeaconInfo>());

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {

      if (beacons.size() > 0) {

        // One timestamp per callback, shared by every beacon reported in it.
        final long currentTimeMillis = System.currentTimeMillis();

        beacons.size();

        for (final Beacon beacon : beacons) {

          final BeaconInfo.Builder beaconBuilder = new BeaconInfo.Builder()
              .setTimestamp(currentTimeMillis)
              .setName(beacon.getBluetoothName())
              .setRssiAndTxPower(beacon.getRssi(), beacon.getTxPower())
              .setBeaconId1(beacon.getId1().toUuid().toString());

          final Identifier secondIdentifier = beacon.getId2();
          if (secondIdentifier != null) {
            // The second and third identifiers are stored as decimal strings, so an identifier of
            // value 0x0001 becomes "1"; each is set only when the beacon has that identifier.
            beaconBuilder.setBeaconId2("" + secondIdentifier.toInt());
          }
          final Identifier thirdIdentifier = beacon.getId3();
          if (thirdIdentifier != null) {
            beaconBuilder.setBeaconId3("" + thirdIdentifier.toInt());
          }

          observations.add(beaconBuilder.build());
        }
      }
    }
  }

  /**
   * Implements BeaconConsumer by delegating binding to the stored context; with a null context
   * binding reports false and unbinding does nothing.
   */
  private class BeaconServiceBridge implements BeaconConsumer {

    private final BeaconRangeListener listener = new BeaconRangeListener();
    private final Context context;

    private BeaconServiceBridge(Context context) {
      this.context = context;
    }

    @Override
    public void onBeaconServiceConnect() {
      // Removing all notifiers first keeps repeated connects from stacking several listeners on
      // the shared manager.
      beaconManager.removeAllRangeNotifiers();
      beaconManager.addRangeNotifier(listener);
    }

    @Override
    public Context getApplicationContext() {
      return context != null ? context.getApplicationContext() : null;
    }

    @Override
    public void unbindService(ServiceConnection connection) {
      if (context != null) {
        context.unbindService(connection);
      }
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int mode) {
      return context != null && context.bindService(intent, connection, mode);
    }
  }
}
