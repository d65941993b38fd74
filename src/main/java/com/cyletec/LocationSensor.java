/*
 * Turns fused location provider updates into a single shared Flowable of locations. Subscribing
 * wires four sources on a dedicated worker thread: a local subject carrying last-known fixes, the
 * mode subject that issues a new location request on each change, availability broadcasts that
 * trigger a last-location fetch, and location broadcasts delivered through the pending intent.
 * setActive and setBursting choose the mode, and bursting takes precedence over the active flag.
 * checkLocationAvailable records permission, services and location-setting problems in the state
 * tracker. When the stream is torn down, updates are removed and the inner subscriptions disposed.
 */
package com.cyletec;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.HandlerThread;

import com.cyletec.common.state.VibeStateTracker;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.api.VibeStateWarning;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.sensing.source.location.receiver.LocationUpdateBroadcastReceiver;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Provides location updates from the fused location provider.
 */
public final class LocationSensor implements LocationSource {

    private final FusedLocationProviderClient locationClient;
    private final PendingIntent pendingIntent;
    private final MonitoringStrategy strategy;
    private final VibeStateTracker vibeState;

    /**
     * Remembered separately so that leaving burst mode can restore ACTIVE or PASSIVE.
     */
    private boolean active;
    private boolean bursting;

    /**
     * Started in the constructor. Its looper backs every observeOn in subscribeUpdates.
     */
    private final HandlerThread workerThread = new HandlerThread("LocationWorker");
    /**
     * Receives last-known fixes from onLastLocation; the first subscription in subscribeUpdates
     * forwards them into the stream.
     */
    private final io.reactivex.subjects.PublishSubject<Location> locationSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Starts at PASSIVE, and as a BehaviorSubject it replays its latest mode, so each new stream
     * subscription applies the current request immediately.
     */
    private final BehaviorSubject<SensingMode> modeSubject = BehaviorSubject.createDefault(SensingMode.PASSIVE);

    private final Flowable<Location> locationStream;

    /**
     * Because of share, the create callback runs once while at least one subscriber exists, and
     * all subscribers see the same locations. distinctUntilChanged on getTime drops consecutive
     * fixes with equal timestamps, such as one fix arriving both as a last-known location and as a
     * broadcast.
     */
    public LocationSensor(FusedLocationProviderClient locationClient, PendingIntent pendingIntent, MonitoringStrategy strategy, VibeStateTracker vibeState) {
        this.locationClient = locationClient;
        this.pendingIntent = pendingIntent;
        this.strategy = strategy;
        this.vibeState = vibeState;

        // all updates are observed on this worker thread
        workerThread.start();

        // keep only the latest location under backpressure
        locationStream =
                Flowable.<Location>create(
                        e -> subscribeUpdates(locationClient, pendingIntent, e),
                        BackpressureStrategy.LATEST
                )
                        .distinctUntilChanged((Function<Location, Long>) Location::getTime)
                        .share();
    }

    /**
     * Lets flatMapMaybe emit nothing when locations are unavailable and fetch the last known fix
     * when they become available.
     */
    private MaybeSource<Location> locationOrEmpty(Boolean locAvailable) throws Exception {
        if (locAvailable) {
            return lastLocation();
        } else {
            return Maybe.empty();
        }
    }

    /**
     * Applies the sensor updates based on the requested mode
     *
     * @param mode Mode which needs to be applied
     */
    private void applyMode(SensingMode mode) {
        // A fresh request is built each time. Requesting again with the same pending intent
        // replaces the earlier request, so only the latest mode is in effect.
        LocationRequest request = new LocationRequest();

        switch (mode) {
            case PASSIVE:
                // only receive locations that other apps request
                request.setPriority(LocationRequest.PRIORITY_NO_POWER);
                break;

            // Asks for a fix every 20 s under CHECK_IN and every 120 s otherwise. The 1 s fastest
            // interval lets fixes requested by others through sooner.
            case ACTIVE:
                // request accurate locations regularly,
                // more often when the monitoring strategy is check-in
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setFastestInterval(1000)
                        .setInterval(MonitoringStrategy.CHECK_IN == this.strategy ? 20000 : 120000);
                break;

            // Asks for a fix every 5 s.
            case BURSTING:
                // actively request accurate locations at a short interval
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setFastestInterval(1000)
                        .setInterval(5000);
                break;

            default:
                throw new IllegalStateException("Unknown operation mode " + mode);
        }

        try {
            // A SecurityException means the permission is missing. It is recorded in the state
            // tracker and the stream keeps running.
            this.locationClient.requestLocationUpdates(request, pendingIntent);
        } catch (SecurityException e) {
            vibeState.addError(VibeStateError.LOCATION_PERMISSION_MISSING);
        }

    }

    /**
     * Subscribe to location observables and push location updates from the Location Sensor
     *
     * @param provider Location provider
     * @param intent   Pending Intent
     * @param e        Flowable emitter
     */
    private void subscribeUpdates(FusedLocationProviderClient provider, PendingIntent intent, FlowableEmitter<Location> emitter) throws Exception {
        // Collects the four subscriptions so one dispose tears them all down. Errors from the
        // availability and location sources terminate the whole stream through the emitter.
        CompositeDisposable subscriptions = new CompositeDisposable();

        // forward all the locations sent by the local location subject
        subscriptions.add(locationSubject
                .hide()
                .observeOn(AndroidSchedulers.from(workerThread.getLooper()))
                .subscribe(emitter::onNext, emitter::onError)
        );

        // each time the mode changes, apply the matching location request
        subscriptions.add(modeSubject
                .observeOn(AndroidSchedulers.from(workerThread.getLooper()))
                .distinctUntilChanged()
                .subscribe(this::applyMode, err -> propagateError(emitter, err))
        );

        // each time the location availability changes,
        // fetch the last known location if locations are available
        subscriptions.add(LocationUpdateBroadcastReceiver.observeAvailability()
                .observeOn(AndroidSchedulers.from(workerThread.getLooper()))
                .distinctUntilChanged()
                .flatMapMaybe(this::locationOrEmpty)
                .subscribe(locationSubject::onNext, emitter::onError)
        );

        // forward all location updates received through the system
        subscriptions.add(LocationUpdateBroadcastReceiver.observeLocations()
                .observeOn(AndroidSchedulers.from(workerThread.getLooper()))
                .flatMap(Observable::fromIterable)
                .subscribe(emitter::onNext, emitter::onError)
        );

        // stop the location updates and subscriptions when the stream is cancelled
        emitter.setDisposable(new LocationUpdatesDisposable(provider, intent, subscriptions));
    }

    /**
     * Used for the mode subscription, so a failure while applying a mode also ends the location
     * stream.
     */
    private static void propagateError(FlowableEmitter<Location> emitter, Throwable err) throws Exception {
        emitter.onError(err);
    }

    /**
     * Attached to the emitter, so it runs when the shared stream loses its last subscriber or
     * terminates.
     */
    private static class LocationUpdatesDisposable implements Disposable {

        private final CompositeDisposable subscriptions;
        private final FusedLocationProviderClient client;
        private final PendingIntent intent;
        boolean disposed;

        LocationUpdatesDisposable(FusedLocationProviderClient client, PendingIntent intent, CompositeDisposable subscriptions) {
            this.client = client;
            this.intent = intent;
            this.subscriptions = subscriptions;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes the request tied to the pending intent, so the system stops delivering
            // location broadcasts.
            client.removeLocationUpdates(intent);
            subscriptions.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }

    /**
     * The SecurityException thrown when the permission is missing becomes an error of the returned
     * Maybe.
     */
    private void requestLastLocation(MaybeEmitter<Location> emitter) throws Exception {
        try {
            locationClient.getLastLocation().addOnCompleteListener(task -> onLastLocation(emitter, task));
        } catch (SecurityException e) {
            emitter.onError(e);
        }
    }

    /**
     * A successful non-null fix goes both into locationSubject, reaching stream subscribers, and
     * to the Maybe caller. A failure or an absent fix completes the Maybe empty without an error.
     */
    private void onLastLocation(MaybeEmitter<Location> emitter, Task<Location> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            locationSubject.onNext(task.getResult());
            emitter.onSuccess(task.getResult());
        } else {
            task.getException();
            emitter.onComplete();
        }
    }

    @Override
    public Maybe<Location> lastLocation() {
        // Deferred, so each subscription makes its own getLastLocation request.
        return Maybe.create(this::requestLastLocation);
    }

    @Override
    public void setActive(boolean active) {
        // While bursting, only the flag is stored and setBursting(false) applies it later. For
        // example, setBursting(true), setActive(false), setBursting(false) ends in PASSIVE.
        this.active = active;

        if (!bursting) {
            modeSubject.onNext(
                    active
                            ? SensingMode.ACTIVE
                            : SensingMode.PASSIVE
            );
        }
    }

    @Override
    public boolean checkLocationAvailable(Context context) {

        // Checks run in order and the first failure returns false. Each passed check clears its
        // earlier error, so the tracker reflects the current state.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            vibeState.addError(VibeStateError.LOCATION_PERMISSION_MISSING);
            return false;
        }

        vibeState.clearError(VibeStateError.LOCATION_PERMISSION_MISSING);

        // Background location is a separate permission from Android 10 on. Lacking it is only a
        // warning and does not make this method return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                vibeState.addWarning(VibeStateWarning.LOCATION_PERMISSION_WHILST_USING_APP);
            } else {
                vibeState.clearWarning(VibeStateWarning.LOCATION_PERMISSION_WHILST_USING_APP);
            }
        }

        if (!PlayServices.isPlayServicesAvailable(context)) {
            vibeState.addError(VibeStateError.GOOGLE_PLAY_SERVICES);
            return false;
        }

        vibeState.clearError(VibeStateError.GOOGLE_PLAY_SERVICES);

        if (!GeoUtils.isLocationEnabled(context)) {
            vibeState.addError(VibeStateError.LOCATION_DISABLED);
            return false;
        }

        vibeState.clearError(VibeStateError.LOCATION_DISABLED);

        return true;
    }

    @Override
    public Observable<SensingMode> modeStream() {
        // Repeated modes are suppressed, and hide keeps callers from casting the result back to
        // the subject.
        return modeSubject.distinctUntilChanged().hide();
    }

    @Override
    public void setBursting(boolean bursting) {
        // Skips re-emitting the mode when the flag is unchanged.
        if (this.bursting == bursting) {
            // no changes here
            return;
        }

        this.bursting = bursting;

        // immediately switch to bursting mode when requested to
        // otherwise fall back to active or passive, whatever most recently applies
        modeSubject.onNext(
                bursting
                        ? SensingMode.BURSTING
                        : (active
                        ? SensingMode.ACTIVE
                        : SensingMode.PASSIVE
                )
        );
    }

    @Override
    public Flowable<Location> getLocationStream() {
        // Every caller gets the same shared instance.
        return locationStream;
    }

    @Override
    public boolean isActive() {
        // Reports the requested active flag, even while bursting overrides it.
        return active;
    }
}
