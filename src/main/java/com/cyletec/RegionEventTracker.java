/*
 * Turns geofence transitions into stored region events while the tracker is enabled. onEnable
 * subscribes to the GeofenceManager transition stream on the io scheduler. For each result, an
 * entry or exit transition maps its locations into GeofenceEvent objects that are inserted as one
 * batch through the BeaconScanDao, while other transitions and empty results store nothing.
 * isAvailable checks Play services, the network location provider and location permissions, and
 * reports the first failing reason. onDisable clears the CompositeDisposable, which ends the
 * subscription.
 */
package com.cyletec;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.cyletec.sensing.location.GeofenceManager;
import com.cyletec.sensing.location.GeofenceResult;
import com.cyletec.sensing.persistence.room.BeaconScanDao;
import com.cyletec.sensing.persistence.room.SampleDao;

import java.util.Collection;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class RegionEventTracker extends StatefulDataSource {
    private final GeofenceManager locationProvider;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final BeaconScanDao regionRepository;

    public RegionEventTracker(GeofenceManager locationProvider, BeaconScanDao regionRepository, SampleDao sampleRepository) {
        // The base class gets the source name and the SampleDao.
        super("regionEvents", sampleRepository);

        this.locationProvider = locationProvider;
        this.regionRepository = regionRepository;
    }

    /**
     * Each location becomes the geofence of one event. An exception from build fails the whole
     * transition stream.
     */
    private static GeofenceEvent createRegionEvent(GeofenceTransition transition,
                                            LocationSample location) throws Exception {
        return new GeofenceEvent.Builder(transition).setGeofence(location).build();
    }

    /**
     * Returns a Completable that does nothing until subscribed. It finishes when the batch insert
     * finishes, or at once when nothing is stored.
     */
    private Completable dispatchEvents(GeofenceTransition transition, Collection<LocationSample> results) {
        if (results.isEmpty()) {
            return Completable.complete();
        }

        if (GeofenceTransition.ENTRY == transition || GeofenceTransition.EXIT == transition) {
            // All events of one result are gathered with toList, so insertScans runs once per
            // result with the full list. For example, an ENTRY with three locations produces one
            // insert of three events.
            return Observable.fromIterable(results)
                    .map(r -> createRegionEvent(transition, r))
                    .toList()
                    .flatMapCompletable(regionRepository::insertScans);
        }

        return Completable.complete();
    }

    private CompletableSource handleLocationUpdate(GeofenceResult geofenceResult) throws Exception {
        return dispatchEvents(geofenceResult.getTransition(), geofenceResult.getRegions());
    }

    /**
     * An error ends the flatMapCompletable subscription. After it is reported as text, no more
     * transitions are handled until onEnable subscribes again.
     */
    private void handleError(Throwable throwable) throws Exception {
        reportError(throwable.toString());
    }

    /**
     * Runs only if the transition stream itself completes. It does nothing.
     */
    private void onReset() throws Exception {
    }

    @Override
    protected boolean isAvailable(Context context) {
        // The checks run in order, and only the first failure is reported. For example, with Play
        // services present but the network provider off, "disabled" is reported and the
        // permissions are not checked.
        if (!PlayServices.isPlayServicesAvailable(context)) {
            reportError("unavailable");
        } else if (!GeoUtils.isProviderEnabled(context, LocationManager.NETWORK_PROVIDER)) {
            reportError("disabled");
        } else if (!(PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                        PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)))) {
            reportError("denied");
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onEnable() {
        // The subscription is kept in disposables, which onDisable also uses. The transition
        // handling is chained after flatMapCompletable.
        disposables.add(
            locationProvider.transitionStream()
                .flatMapCompletable(this::handleLocationUpdate)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onReset, this::handleError)
        );
    }

    @Override
    protected void onDisable() {
        // clear disposes the current subscription but leaves the composite usable, so a later
        // onEnable can add a new one.
        disposables.clear();
    }
}
