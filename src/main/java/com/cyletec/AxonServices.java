/*
 * Read-only views onto the SDK state module. Each method fetches the VibeSdkCore singleton,
 * reaches either a database DAO or the location monitor, and returns that stream. Results from the
 * DAOs are turned into Observables with toObservable where the signature needs it. Nothing is
 * cached here, so every call goes through the singleton again.
 */
package com.cyletec;

import android.location.Location;

import com.cyletec.internal.VibeSdkCore;
import com.cyletec.sensing.location.TransitNodeCache;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public class AxonServices {

  /**
   * Wraps the single id in a one-element list so the DAO's multi-id query can be reused; the
   * result lists the GeoNode rows that match.
   */
  public static Single<List<GeoNode>> observeNudgesFor(String geoNodeId) {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getDatabase()
        .getUploadDao()
        .getByIds(java.util.Collections.singletonList(geoNodeId));
  }

  /**
   * Returned as a Maybe, which can complete without emitting when no location is available.
   */
  public static Maybe<Location> observeLastLocation() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getLocationMonitor()
        .observeLocation();
  }

  /**
   * Activities come from the session DAO's observeAll, converted into an Observable of
   * LocationSample lists.
   */
  public static Observable<List<LocationSample>> observeActivities() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getDatabase()
        .getSessionDao()
        .observeAll()
        .toObservable();
  }

  /**
   * The location monitor reports its provider state as SensingMode values.
   */
  public static Observable<SensingMode> observeSensingState() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getLocationMonitor()
        .observeProviderState();
  }

  /**
   * Unlike observeLastLocation, this is a continuing Observable of updates from the same monitor.
   */
  public static Observable<Location> observeLocationUpdates() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getLocationMonitor()
        .observeLocationUpdates();
  }

  /**
   * User tags are read from the state DAO as string lists.
   */
  public static Observable<List<String>> observeUserTags() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getDatabase()
        .getStateDao()
        .get().toObservable();
  }

  /**
   * Status snapshots come from the sensing orchestrator, while observeMotion below is backed by
   * the location monitor's geofence events.
   */
  public static Observable<SensingState> observeStatus() {
    return VibeSdkCore.getInstance().getStateModule().getSensingOrchestrator().getSnapshot();
  }

  public static Observable<GeofenceState> observeMotion() {
    return VibeSdkCore.getInstance().getStateModule().getLocationMonitor().observeGeofenceEvents();
  }

  public static Observable<List<GeoNode>> observeAllNudges() {
    return VibeSdkCore.getInstance().getStateModule().getDatabase().getUploadDao().getAll().toObservable();
  }

  /**
   * Favorites are only the geohash strings from the device DAO, not full records.
   */
  public static Observable<List<String>> observeFavorites() {
    return VibeSdkCore.getInstance().getStateModule().getDatabase().getDeviceDao().findAllGeohashes().toObservable();
  }

  /**
   * Returns the location repository object itself rather than a stream.
   */
  public static TransitNodeCache getLocationService() {
    return VibeSdkCore.getInstance().getStateModule().getLocationRepository();
  }
}
