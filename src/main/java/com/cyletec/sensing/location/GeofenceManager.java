/*
 * Registers circular geofences with the Play Services geofencing client, mirrors them in
 * GeoRecordDao, and turns geofence broadcasts into GeofenceResult events. onInitialize checks
 * permissions, Play Services and the network provider, creates the client and the receiver's
 * PendingIntent, removes geofences and stored records left from before, and subscribes to the
 * receiver's static event stream. addRegions registers geofences and stores them once the client
 * reports success; removeRegions removes them from the client and then deletes their records. For
 * each event, the triggering request ids are looked up in the DAO and emitted with the transition
 * and location; client failures and stream errors call reset() from the base class.
 */
package com.cyletec.sensing.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.cyletec.GeofenceTransition;
import com.cyletec.GeoUtils;
import com.cyletec.LifecycleInitializer;
import com.cyletec.LocationSample;
import com.cyletec.PermissionUtils;
import com.cyletec.PlayServices;
import com.cyletec.sensing.persistence.room.GeoRecordDao;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeofenceManager extends LifecycleInitializer {

  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  /**
   * Transition results are not replayed to late subscribers.
   */
  private final io.reactivex.subjects.PublishSubject<GeofenceResult> transitions = io.reactivex.subjects.PublishSubject.create();
  private PendingIntent pendingIntent;
  private GeofencingClient geofencingClient;
  private final GeoRecordDao geoRecordDao;

  public GeofenceManager(GeoRecordDao geoRecordDao) {
    this.geoRecordDao = geoRecordDao;
  }

  io.reactivex.Single<Map<String, LocationSample>> fetchRegionMap(String regionId) {
    // The returned map is keyed by source id; when two records share one, the later record in the
    // list wins.
    return geoRecordDao.getByKey(regionId).map(list -> mapById(list));
  }

  void addRegions(boolean geofenceUserPresent, Set<LocationSample> regions) {
    // Nothing is registered for an empty set or when isRunning() reports false.
    if (regions.isEmpty()) {
      return;
    }
    if (!isRunning()) {
      return;
    }
    final ArrayList<Geofence> geofences = new ArrayList<>();
    for (final LocationSample region : regions) {
      // The request id is the sample's source id, the same key used by getByKeys and deleteByKeys.
      // The radius in meters is the sample's accuracy, and DWELL fires once the device has stayed
      // inside for the loitering delay.
      geofences.add(new Geofence.Builder()
          .setRequestId(region.getSourceId())
          .setCircularRegion(region.getLatitude(), region.getLongitude(), region.getAccuracy())
          .setExpirationDuration(Geofence.NEVER_EXPIRE)
          .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
              | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
          .setLoiteringDelay(600 * 1000)// 10min
          .build());
    }
    final GeofencingRequest.Builder geoBuilder = new GeofencingRequest.Builder()
        .addGeofences(geofences);
    // Initial triggers fire for the device's position when the geofences are added: with the user
    // marked present, an EXIT if outside or a DWELL if inside; otherwise an ENTER or a DWELL if
    // inside.
    geoBuilder.setInitialTrigger(geofenceUserPresent
        ? GeofencingRequest.INITIAL_TRIGGER_EXIT | GeofencingRequest.INITIAL_TRIGGER_DWELL
        : GeofencingRequest.INITIAL_TRIGGER_DWELL | GeofencingRequest.INITIAL_TRIGGER_ENTER);
    final GeofencingRequest request = geoBuilder.build();
    try {
      // Records are stored only after the client reports success. An asynchronous failure resets
      // through onApiError, and a SecurityException thrown by the call itself resets here.
      geofencingClient.addGeofences(request, pendingIntent)
          .addOnSuccessListener(aVoid -> onRegionsAdded(regions, aVoid))
          .addOnFailureListener(this::onApiError);
    } catch (SecurityException e) {
      reset();
    }
  }

  public io.reactivex.Observable<GeofenceResult> transitionStream() {
    return transitions.hide();
  }

  private void onRegionsAdded(Set<LocationSample> regions, Void aVoid) {
    // The insert runs on the io scheduler and its result is not observed.
    disposables.add(geoRecordDao.insertAll(regions)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe());
  }

  private void onApiError(Exception exception) {
    if (exception instanceof ApiException) {
      GeofenceStatusCodes.getStatusCodeString(((ApiException) exception).getStatusCode());
    }
    // Any client failure, ApiException or not, resets the manager.
    reset();
  }

  void removeRegions(Set<String> keys) {
    if (keys.isEmpty()) {
      return;
    }
    // Client removal comes first. With no client the Maybe completes empty, so flatMapCompletable
    // never deletes the records. On success the matching records are deleted, and any error resets
    // through onStreamError.
    disposables.add(io.reactivex.Maybe
        .create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> removeFromClient(keys, emitter))
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMapCompletable((io.reactivex.functions.Function<Object, io.reactivex.CompletableSource>) result -> loadRegions(keys, result))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(() -> countRegions(keys), this::onStreamError)
    );
  }

  private static void countRegions(Set<String> keys) throws Exception {
    keys.size();
  }

  private io.reactivex.CompletableSource loadRegions(Set<String> keys, Object result) throws Exception {
    return geoRecordDao.deleteByKeys(keys);
  }

  private void removeFromClient(Set<String> keys, io.reactivex.MaybeEmitter<Object> p) throws Exception {
    if (geofencingClient == null) {
      p.onComplete();
      return;
    }
    // A copy of the keys is passed as the list of request ids to remove.
    geofencingClient.removeGeofences(new ArrayList<>(keys))
        .addOnSuccessListener(result -> signalSuccess(p, result))
        .addOnFailureListener(p::onError);
  }

  private static void signalSuccess(io.reactivex.MaybeEmitter<Object> p, Void aVoid) {
    // Emitting a value is what makes the downstream flatMapCompletable run; loadRegions ignores
    // that value.
    p.onSuccess(true);
  }

  private void onStreamError(Throwable throwable) throws Exception {
    reset();
  }

  @Override
  protected boolean onInitialize(Context context) {
    // Fine location permission, Play Services and the network location provider are all required.
    boolean canRun = PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
        && PlayServices.isPlayServicesAvailable(context)
        && GeoUtils.isProviderEnabled(context, "network");

    // on Android Q and later ACCESS_BACKGROUND_LOCATION is required as well
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      canRun = canRun
          && PermissionUtils.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION");
    }
    if (!canRun) {
      return false;
    }

    this.geofencingClient = LocationServices.getGeofencingClient(context);

    // The same PendingIntent is used to add geofences and to remove them all by intent.
    pendingIntent = RegionGeofenceEventBroadcastReceiver.createPendingIntent(context);

    // Called after the client and intent are set so it captures non-null values; it clears
    // geofences registered earlier with that intent and deletes every stored record.
    removeAllGeofences();

    // The receiver's stream is static, and keeping this subscription in disposables lets onReset
    // detach it.
    disposables.add(RegionGeofenceEventBroadcastReceiver.eventStream()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(this::onGeofenceEvent));

    return true;
  }

  private void onGeofenceEvent(GeofencingEvent geofencingEvent) {
    final int geofenceTransition = geofencingEvent.getGeofenceTransition();
    final GeofenceTransition transition = GeofenceTransition.fromValue(geofenceTransition);
    // Transition codes that GeofenceTransition does not recognize are ignored.
    if (transition == null) {
      return;
    }
    final List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
    geofences.size();
    // The set removes duplicate request ids before the DAO lookup.
    final Set<String> triggerSet = new HashSet<>();
    for (final Geofence geofence : geofences) {
      triggerSet.add(geofence.getRequestId());
    }
    disposables.add(geoRecordDao.getByKeys(triggerSet)
        .flatMapCompletable(list -> dispatchTransition(triggerSet, geofences, transition, geofencingEvent, list))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe());
  }

  private io.reactivex.CompletableSource dispatchTransition(Set<String> triggerSet, List<Geofence> geofences,
      GeofenceTransition transition, GeofencingEvent geofencingEvent, List<LocationSample> list)
      throws Exception {
    return io.reactivex.Completable.fromAction(() -> emitTransition(list, triggerSet, geofences, transition, geofencingEvent));
  }

  private void emitTransition(List<LocationSample> list, Set<String> triggerSet,
      List<Geofence> geofences, GeofenceTransition transition, GeofencingEvent geofencingEvent)
      throws Exception {
    // Triggers with no stored records produce no event; when only some ids have records, the event
    // carries just the records found.
    if (list.isEmpty()) {
      Arrays.toString(triggerSet.toArray());
    } else {
      if (geofences.size() != list.size()) {
        list.size();
      }
      transitions.onNext(
          new GeofenceResult(transition, list, geofencingEvent.getTriggeringLocation()));
    }
  }

  @Override
  protected void onReset() {
    if (geofencingClient != null) {
      // Clearing before removeAllGeofences matters: the removal subscription is added after the
      // clear and so still runs, whereas the reverse order would dispose it at once.
      disposables.clear();
      removeAllGeofences();
      geofencingClient = null;
      pendingIntent = null;
    }
  }

  private static Map<String, LocationSample> mapById(List<LocationSample> list) throws Exception {
    if (list.isEmpty()) {
      return Collections.emptyMap();
    }
    final Map<String, LocationSample> result = new HashMap<>();
    for (final LocationSample sample : list) {
      result.put(sample.getSourceId(), sample);
    }
    return result;
  }

  private void removeAllGeofences() {
    // Copied into locals so the deferred io work uses the client and intent from call time even
    // after onReset nulls the fields.
    final GeofencingClient client = geofencingClient;
    final PendingIntent intent = pendingIntent;
    disposables.add(io.reactivex.Completable.fromAction(() -> {
      if (client != null && intent != null) {
        client.removeGeofences(intent);
      }
    })
        .andThen(geoRecordDao.deleteAll())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe());
  }

  private void removeActiveGeofence() throws Exception {
    if (geofencingClient == null || pendingIntent == null) {
      return;
    }
    geofencingClient.removeGeofences(pendingIntent);
  }
}
