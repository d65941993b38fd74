package com.cyletec;

import android.location.Location;

import com.cyletec.internal.VibeSdkCore;
import com.cyletec.sensing.location.TransitNodeCache;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Static accessors into the state module. Each call resolves VibeSdkCore.getInstance() again.
 */
public class AxonServices {

  /**
   * Despite the name, this returns a single query result for the node id, not a stream.
   */
  public static Single<List<GeoNode>> observeNudgesFor(String geoNodeId) {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getDatabase()
        .getGeoNodeDao()
        .getNodesFor(geoNodeId);
  }

  public static Maybe<Location> observeLastLocation() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getLocationTracker()
        .getLastLocation();
  }

  /**
   * Returns an Observable built from the DAO's observeAll stream.
   */
  public static Observable<List<LocationSample>> observeActivities() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getDatabase()
        .getLocationSampleDao()
        .observeAll()
        .h();
  }

  public static Observable<SensingMode> observeSensingState() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getLocationTracker()
        .observeSensingMode();
  }

  public static Observable<Location> observeLocationUpdates() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getLocationTracker()
        .observeLocations();
  }

  /**
   * Returns an Observable built from the user tag DAO's stream.
   */
  public static Observable<List<String>> observeUserTags() {
    return VibeSdkCore.getInstance()
        .getStateModule()
        .getDatabase()
        .getUserTagDao()
        .get().h();
  }

  public static Observable<SensingState> observeStatus() {
    return VibeSdkCore.getInstance().getStateModule().getStatusMonitor().observeStatus();
  }

  public static Observable<GeofenceState> observeMotion() {
    return VibeSdkCore.getInstance().getStateModule().getLocationTracker().observeGeofenceState();
  }

  public static Observable<List<GeoNode>> observeAllNudges() {
    return VibeSdkCore.getInstance().getStateModule().getDatabase().getGeoNodeDao().observeAll().h();
  }

  public static Observable<List<String>> observeFavorites() {
    return VibeSdkCore.getInstance().getStateModule().getDatabase().getFavoriteDao().observeAll().h();
  }

  /**
   * Returns the cache object itself, not a copy.
   */
  public static TransitNodeCache getLocationService() {
    return VibeSdkCore.getInstance().getStateModule().getTransitNodeCache();
  }
}
