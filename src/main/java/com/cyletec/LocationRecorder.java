/*
 * Turns platform location fixes into stored location rows while the data source is enabled. On
 * enable, it subscribes once to the last known location and continuously to the location stream.
 * Each fix passes the location filter, which may drop it, then is converted to a LocationData row
 * and inserted through the DAO. The availability check uses permissions, Play services and the
 * location setting to decide whether the source can be enabled, and reports the reason when it
 * cannot. Disabling disposes both subscriptions.
 */
package com.cyletec;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.cyletec.sensing.persistence.room.LocationDao;
import com.cyletec.sensing.persistence.room.SampleDao;

public class LocationRecorder extends StatefulDataSource {

    /**
     * Holds both subscriptions from onEnable. clear() disposes them but leaves the container
     * usable, so a later onEnable can add new ones.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final LocationSensor locationProvider;
    private final LocationDao locationDao;
    private final LocationTracker locationFilter;

    public LocationRecorder(LocationSensor rxLocationProvider, LocationDao locationDao, LocationTracker locationFilter, SampleDao sampleDao) {
        super("locations", sampleDao);
        this.locationProvider = rxLocationProvider;
        this.locationDao = locationDao;
        this.locationFilter = locationFilter;
    }

    private static Location passThrough(Location location) throws Exception {
        return location;
    }

    /**
     * Only the fields the fix reports are set. The vertical, speed and bearing accuracy getters
     * exist from API 26, so older devices store each value without its accuracy.
     */
    private LocationData toLocationEntity(Location location) throws Exception {
        LocationData.LocationDataBuilder builder = new LocationData.LocationDataBuilder(location.getTime())
                .setCoordinates(location.getLatitude(), location.getLongitude())
                .setMocked(location.isFromMockProvider());
        if (location.hasAccuracy()) {
            builder.setHorizontalAccuracy(location.getAccuracy());
        }
        if (location.hasAltitude()) {
            if (Build.VERSION.SDK_INT >= 26 && location.hasVerticalAccuracy()) {
                builder.setAltitudeAndVerticalAccuracy(location.getAltitude(), location.getVerticalAccuracyMeters());
            } else {
                builder.setAltitude(location.getAltitude());
            }
        }
        if (location.hasSpeed()) {
            if (Build.VERSION.SDK_INT >= 26 && location.hasSpeedAccuracy()) {
                builder.setSpeedAndAccuracy(location.getSpeed(), location.getSpeedAccuracyMetersPerSecond());
            } else {
                builder.setSpeed(location.getSpeed());
            }
        }
        if (location.hasBearing()) {
            if (Build.VERSION.SDK_INT >= 26 && location.hasBearingAccuracy()) {
                builder.setBearingAndAccuracy(location.getBearing(), location.getBearingAccuracyDegrees());
            } else {
                builder.setBearing(location.getBearing());
            }
        }
        return builder.build();
    }

    io.reactivex.Completable saveLocation(Location location) {
        // fromCallable delays reading the fix until subscription. filterLocation returns a Maybe,
        // and an empty result ends the chain with nothing inserted.
        return io.reactivex.Maybe.fromCallable(() -> passThrough(location))
                .flatMap(locationFilter::filterLocation)
                .map(this::toLocationEntity)
                .flatMapCompletable(locationDao::insert);
    }

    @Override
    protected boolean isAvailable(Context context) {
        String reason;
        // Either location permission is enough. The first failing check, in the order permission,
        // Play services, location setting, decides the reported reason.
        if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") &&
                !PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            reason = "denied";
        } else if (!PlayServices.isPlayServicesAvailable(context)) {
            reason = "unavailable";
        } else if (!GeoUtils.isLocationEnabled(context)) {
            reason = "disabled";
        } else {
            if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                enableWithReason("Background location permission enabled");
            } else if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                enableWithReason("Location whilst app is active permission enabled");
            } else {
                return true;
            }
            return true;
        }
        reportError(reason);
        return false;
    }

    @Override
    protected void onEnable() {
        // The last known fix is read once; an error is logged and ends only this subscription.
        disposables.add(locationProvider.lastLocation()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapCompletable(this::saveLocation)
                .subscribe(() -> { }, throwable -> android.util.Log.e("LocationRecorder", "Failed to store location", throwable)));

        // concatMapCompletable stores fixes one at a time in arrival order. onErrorComplete drops
        // a single failed fix so the stream keeps running, and only an error from the stream
        // itself reaches the log.
        disposables.add(locationProvider.getLocationStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMapCompletable(location -> saveLocation(location).onErrorComplete())
                .subscribe(() -> { }, throwable -> android.util.Log.e("LocationRecorder", "Failed to store location", throwable)));
    }

    @Override
    protected void onDisable() {
        disposables.clear();
    }
}
