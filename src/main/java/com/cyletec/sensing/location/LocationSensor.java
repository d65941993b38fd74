/*
 * Turns a stream of device locations into moving or stationary decisions and controls how eagerly
 * the location provider samples. Each new location is handled on a private worker thread: the
 * burst and fix deadlines are updated and the location is cached, then a zone check decides
 * whether the device counts as moving. That decision updates the sensing flag, sends monitor
 * broadcasts and may re-center two circular geofences on the location. Foreground changes,
 * power-state changes, burst notifications and flush requests switch bursting on and move
 * deadlines or flags, and bursting is switched off once nothing still needs it. Subscriptions live
 * between onInitialize and onReset, and the deadline, fix and flush state is shared between the
 * worker thread and outside callers under this object's monitor where it is locked.
 */
package com.cyletec.sensing.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;

import com.cyletec.GeofenceState;
import com.cyletec.GeoUtils;
import com.cyletec.GeofenceTransition;
import com.cyletec.LifecycleInitializer;
import com.cyletec.LocationSample;
import com.cyletec.LocationSource;
import com.cyletec.LocationTracker;
import com.cyletec.SdkEventDispatcher;
import com.cyletec.SensingMode;
import com.cyletec.TimelineStateManager;
import com.cyletec.VibeDataSource;
import com.cyletec.common.state.AppLifecycleNotifier;
import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.api.notification.DeviceLocationChangedNotificationInfo;
import com.cyletec.model.api.notification.SensingBurstShouldStartNotificationInfo;
import com.cyletec.model.domain.Coordinate;

import io.reactivex.Single;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Map;

public class LocationSensor extends LifecycleInitializer {

    private final LocationSource locationProvider;
    private final GeofenceManager geofenceRepository;
    private final AppLifecycleNotifier lifecycleNotifier;
    private final TimelineStateManager powerStateSource;
    private final LocationTracker zoneResolver;
    private final VibeDataSource configProvider;
    private final SdkEventDispatcher eventBus;

    /**
     * Turns each burst-start notification from the event bus into extendDwell with the notified
     * duration; it is registered in onInitialize and removed in onReset.
     */
    private final SensingBurstShouldStartNotificationInfo.Receiver burstStartReceiver;

    private final MonitoringStrategy monitoringStrategy;

    /**
     * Holds every subscription made in onInitialize plus in-flight geofence lookups; onReset
     * clears it, which disposes them but leaves it usable for a later initialization.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcaster;
    /**
     * Emits each location after updateLastLocation stores it; as a PublishSubject it replays
     * nothing, so subscribers only see locations arriving after they subscribe.
     */
    private final io.reactivex.subjects.PublishSubject<Location> locationSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Latest moving or stationary decision; as a BehaviorSubject it hands the current value to
     * each new subscriber, and onReset sets it to false.
     */
    private final io.reactivex.subjects.BehaviorSubject<Boolean> sensingStateSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Current dwell state from geofence transitions, cleared to NONE on reset or when the circles
     * move, and replayed to new subscribers.
     */
    private final io.reactivex.subjects.BehaviorSubject<GeofenceState> geofenceEventSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Looper for the handler work; created in onInitialize and quit and nulled in onReset, so code
     * using it must run only in between.
     */
    private HandlerThread locationThread;
    /**
     * Most recent stored location, read and written under this object's lock; null before the
     * first location and after onReset.
     */
    private Location lastLocation;

    /**
     * Epoch milliseconds until which bursting should continue, 0 when none is pending; extendDwell
     * only ever moves it later.
     */
    private long burstDeadline;
    /**
     * Epoch milliseconds after which a pending fix request stops waiting for an accurate location;
     * 0 when no fix is pending.
     */
    private long fixDeadline;
    /**
     * True while bursting is on because the app is in the foreground.
     */
    private boolean burstActive;
    /**
     * True from requestFix until updateLastLocation sees an accurate enough location or the fix
     * deadline passes.
     */
    private boolean awaitingFix;
    /**
     * Set by setFlushPending; the next moving decision sends a flush broadcast, and every decision
     * clears it.
     */
    private boolean flushPending;

    public LocationSensor(
        Context context,
        MonitoringStrategy monitoringStrategy,
        LocationSource locationProvider,
        GeofenceManager geofenceRepository,
        AppLifecycleNotifier lifecycleNotifier,
        TimelineStateManager powerStateSource,
        LocationTracker zoneResolver,
        VibeDataSource configProvider,
        SdkEventDispatcher eventBus,
        androidx.localbroadcastmanager.content.LocalBroadcastManager broadcaster
    ) {
        this.monitoringStrategy = monitoringStrategy;
        this.locationProvider = locationProvider;
        this.geofenceRepository = geofenceRepository;
        this.lifecycleNotifier = lifecycleNotifier;
        this.powerStateSource = powerStateSource;
        this.zoneResolver = zoneResolver;
        this.configProvider = configProvider;
        this.eventBus = eventBus;
        this.broadcaster = broadcaster;

        this.burstStartReceiver = new SensingBurstShouldStartNotificationInfo.Receiver() {
            @Override
            public void onReceive(SensingBurstShouldStartNotificationInfo info) {
                SensingBurstShouldStartNotificationInfo event = (SensingBurstShouldStartNotificationInfo) info;
                extendDwell(event.getDuration());
            }
        };

        // Re-evaluates availability whenever the location providers change, starting when location
        // can be used and resetting otherwise.
        context.registerReceiver(
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (canStart(context)) {
                        start(context);
                    } else {
                        reset();
                    }
                }
            },
            new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        );
    }

    // --- Core Logic ---

    private io.reactivex.Single<Boolean> checkGeofences(Location location) {
        // Reads the geofences registered under the "current" provider, which requestGeofences
        // creates, and maps them to a re-center decision for this location.
        return geofenceRepository.fetchRegionMap("current")
            .map(regions -> isInsideGeofences(location, regions));
    }

    private io.reactivex.CompletableSource handleGeofenceResult(Location location, Boolean inside) throws Exception {
        return io.reactivex.Completable.fromAction(() -> onGeofenceDecision(inside, location));
    }

    /**
     * True means the location may have left the circles, so the caller re-centers them; without
     * both named circles it answers true, which makes requestGeofences create them.
     */
    private Boolean isInsideGeofences(Location location, Map regions) throws Exception {
        LocationSample userZone = (LocationSample) regions.get("USER_LOCATION_GEOFENCE");
        boolean inside;

        if (userZone != null) {
            double distance = GeoUtils.distanceTo(location, userZone.getCoordinate());
            LocationSample dwellZone = (LocationSample) regions.get("USER_DWELL_GEOFENCE");

            if ((dwellZone != null)) {
                // A location more precise than the inner radius is tested against the inner circle
                // only. Example: radius 200, accuracy 30, distance 180 gives 210 > 200, so true;
                // distance 100 gives 130, so false.
                if (location.hasAccuracy() && location.getAccuracy() < userZone.getAccuracy()) {
                    inside = isWithinGeofence(location, userZone);
                } else {
                    // A vaguer location counts when its center is already beyond the inner radius
                    // or its accuracy circle pokes out of the outer one. Example: inner 200, outer
                    // 400, accuracy 250, distance 120: not beyond 200 and 370 is not over 400, so
                    // false.
                    inside = (distance > userZone.getAccuracy()) || isWithinGeofence(location, dwellZone);
                }
            } else {
                inside = true;
            }
        } else {
            inside = true;
        }
        return inside;
    }

    /**
     * Does nothing unless running. Caps the wait at one hour and keeps the later of the pending
     * and new deadlines, so a short request never shortens a longer pending one.
     */
    private void requestFix(long fixDuration) {
        if (!isRunning())
            return;

        fixDuration = Math.min(fixDuration, 3600000L);

        long pendingDeadline = System.currentTimeMillis() + fixDuration;
        // A zero deadline means no fix is pending, so the new one is taken as is.
        long fixDeadline = this.fixDeadline;
        if (fixDeadline == 0 || fixDeadline < pendingDeadline) {
            this.fixDeadline = fixDeadline = pendingDeadline;
        }

        this.awaitingFix = true;
        this.locationProvider.setBursting(true);
    }

    /**
     * Same capping and later-deadline rule as requestFix, applied to the burst deadline under the
     * lock. Example: a pending deadline ten minutes away stays when a five-minute burst is
     * requested.
     */
    private void extendDwell(long duration) {
        if (!isRunning())
            return;

        synchronized (this) {
            duration = Math.min(duration, 3600000L);

            long pendingDeadline = System.currentTimeMillis() + duration;
            if (burstDeadline == 0 || burstDeadline < pendingDeadline) {
                burstDeadline = pendingDeadline;
            }
        }

        this.locationProvider.setBursting(true);
    }

    /**
     * Called when the app leaves the foreground. With foreground bursting on and a positive
     * continuation interval, bursting is extended for that interval capped at ten minutes, e.g.
     * 900000 ms becomes 600000 ms, and nothing is switched off.
     */
    private void resetDwell() {
        if (burstActive) {
            burstActive = false;
            if (this.configProvider.getUserState().isForegroundBurstingEnabled()) {
                long burstInterval = this.configProvider.getUserState().getForegroundBurstingContinuationInterval();
                if (burstInterval > 0) {
                    long burstDuration = Math.min(burstInterval, 600000L);
                    //keep bursting for a limited time after leaving the foreground
                    extendDwell(burstDuration);
                    return;
                }
            }
        }

        // Otherwise bursting stops only if neither a burst nor a fix deadline is pending; those
        // end later in updateLastLocation.
        synchronized (this) {
            if (burstDeadline == 0 && fixDeadline == 0) {
                //no pending deadline - stop bursting
                this.locationProvider.setBursting(false);
            }
        }

    }

    /**
     * Called from updateLastLocation under the lock and from onReset. Bursting is switched off
     * only when no foreground burst or fix request still needs it.
     */
    private void clearBurstDeadline() {
        burstDeadline = 0;
        if (!burstActive && !awaitingFix) {
            this.locationProvider.setBursting(false);
        }
    }

    /**
     * Only while running. Setting the flag to true always requests a fix; clearing it requests one
     * too, unless a last location exists and either the provider is inactive or that location is
     * at most 20 minutes old.
     */
    public void setFlushPending(boolean flushPending) {
        if (isRunning()) {
            synchronized (this) {
                this.flushPending = flushPending;

                if (!flushPending && lastLocation != null && //
                    (!locationProvider.isActive() || GeoUtils.locationAgeMillis(lastLocation) <= 1200000L)) {

                    if (locationProvider.isActive()) {
                        GeoUtils.locationAgeMillis(lastLocation);
                    }
                } else {
                    //a zero duration ends the fix request with the next location update
                    requestFix(0);
                }
            }
        }
    }

    /**
     * Entering the foreground switches bursting on once if the configuration allows it; leaving
     * hands over to resetDwell.
     */
    private void onSensingFlagChanged(boolean isForeground) {
        if (isForeground) {
            if (this.configProvider.getUserState().isForegroundBurstingEnabled() && !burstActive) {
                burstActive = true;
                this.locationProvider.setBursting(true);
            }
        } else {
            resetDwell();
        }
    }

    /**
     * Each emission requests a fix for the single-shot continuation interval when checked-in
     * bursting is enabled.
     */
    private void onPowerStateChanged(boolean isSensingEnabled) {
        if (this.configProvider.getUserState().isCheckedInBurstingEnabled()) {
            requestFix(this.configProvider.getUserState().getSingleShotBurstingContinuationInterval());
        }
    }

    private void publishLocationChange(Location location) throws Exception {
        eventBus.publish(new DeviceLocationChangedNotificationInfo(location));
    }

    // --- Reactive helpers ---

    private io.reactivex.Completable handleEvent(GeofenceResult event) {
        // Errors are swallowed with onErrorComplete so one failing event does not terminate the
        // transition subscription made in onInitialize.
        if (!isRunning())
            return io.reactivex.Completable.complete();
        // The dwell state is updated before the event's location goes through the normal location
        // path.
        return io.reactivex.Completable.fromAction(() -> handleTransition(event))//
            .andThen(resolveZones(event.getLocation()))//
            .onErrorComplete();
    }

    /**
     * DWELL publishes the smallest reported circle with the location's time; EXIT and ENTRY clear
     * the state to NONE; other transitions, or a DWELL with no regions, publish nothing.
     */
    private void handleTransition(GeofenceResult event) throws Exception {
        if (GeofenceTransition.DWELL == event.getTransition()) {
            //we might have entered multiple geofences - apply the one with the smallest accuracy
            LocationSample userLocationGeofence = null;
            for (LocationSample child : event.getRegions()) {
                if (userLocationGeofence == null || child.getAccuracy() < userLocationGeofence.getAccuracy()) {
                    userLocationGeofence = child;
                }
            }

            if (userLocationGeofence != null) {
                long timestamp = event.getLocation().getTime();
                Coordinate coordinate = userLocationGeofence.getCoordinate();

                float accuracy = userLocationGeofence.getAccuracy();
                this.geofenceEventSubject.onNext(new GeofenceState(coordinate, accuracy, timestamp));
            }
        } else if (GeofenceTransition.EXIT == event.getTransition() || GeofenceTransition.ENTRY == event.getTransition()) {
            this.geofenceEventSubject.onNext(GeofenceState.NONE);
        }
    }

    /**
     * Shared path for streamed, event and last-known locations: the location is stored first, so
     * deadlines and lastLocation are updated even if the zone check fails, then zoneResolver's
     * answer goes to onGeofenceDecision.
     */
    private io.reactivex.Completable resolveZones(Location location) {
        if (!isRunning())
            return io.reactivex.Completable.complete();

        return io.reactivex.Completable.fromAction(() -> updateLastLocation(location))//
            .andThen(zoneResolver.isInsideGeofence(location).flatMapCompletable(inside -> handleGeofenceResult(location, inside)));
    }

    /**
     * Emits the cached location or completes empty, so observeLocation can fall back to the
     * provider.
     */
    private void subscribeLastLocation(io.reactivex.MaybeEmitter<Location> emitter) throws Exception {
        synchronized (this) {
            if (lastLocation == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(lastLocation);
            }
        }
    }

    /**
     * Because the upstream uses distinctUntilChanged, this runs only when the state changes; a
     * non-dwelling state switches the provider back on.
     */
    private void applyGeofenceState(GeofenceState geofenceState) {
        boolean inGeofence = geofenceState.isDwelling();
        //deactivate the provider while dwelling if the trek is observed continuously
        this.locationProvider.setActive(!(inGeofence && MonitoringStrategy.CONTINUOUS == monitoringStrategy));

    }

    /**
     * Any error in the location stream resets the whole sensor.
     */
    private void onLocationError(Throwable t) throws Exception {
        reset();
    }

    /**
     * True marks sensing active, may re-center the geofences and sends the monitor broadcasts;
     * false only marks sensing inactive and drops a pending flush.
     */
    private void onGeofenceDecision(Boolean inside, Location location) throws Exception {
        if (inside) {
            // The lookup runs asynchronously on the worker looper and does not delay the
            // broadcasts below.
            scheduleGeofenceLookup(location);

            sensingStateSubject.onNext(true);

            synchronized (this) {
                if(flushPending) {
                    // Sent under the lock so the flag test and its clearing happen together with
                    // the flush request.
                    Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
                    intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "FLUSH_DATA");
                    broadcaster.sendBroadcast(intent);
                }
                // Every decided location ends a pending flush.
                flushPending = false;
            }

            // sendBroadcastSync runs the receivers before returning; it sits outside the lock, so
            // they run without this object's monitor held.
            Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
            intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "PULL_DATA");
            broadcaster.sendBroadcastSync(intent);

        } else {
            sensingStateSubject.onNext(false);
            synchronized (this) {
                flushPending = false;
            }
        }
    }

    /**
     * True when the location's accuracy circle reaches past the geofence radius, which a
     * LocationSample holds as its accuracy, as set in requestGeofences.
     */
    private boolean isWithinGeofence(Location location, LocationSample geofence) {
        double distance = GeoUtils.distanceTo(location, geofence.getCoordinate());
        float accuracy = location.getAccuracy();
        float radius = geofence.getAccuracy();

        return distance + accuracy > radius;
    }

    /**
     * Runs for every location before the zone check. A passed burst deadline is expired first, so
     * bursting may stop at the first location after it.
     */
    private void updateLastLocation(Location location) throws Exception {
        synchronized (this) {
            if (burstDeadline > 0 && burstDeadline <= System.currentTimeMillis()) {
                clearBurstDeadline();
            }

            if (awaitingFix) {
                boolean fixCompleted;
                // A fix ends once its deadline has passed or a location is accurate to 20 m or
                // better; e.g. 35 m before the deadline keeps waiting, 15 m ends it.
                if (System.currentTimeMillis() > fixDeadline) {
                    fixCompleted = true;
                } else if (20.0F >= location.getAccuracy()) {
                    fixCompleted = true;
                } else {
                    fixCompleted = false;
                }

                if (fixCompleted) {
                    awaitingFix = false;
                    fixDeadline = 0;
                    // Bursting stops only if no foreground burst or burst deadline still needs it.
                    if (!burstActive && burstDeadline <= 0) {
                        this.locationProvider.setBursting(false);
                    }
                }
            }

            // Stored and emitted inside the lock, so a reader of lastLocation under the lock never
            // sees a location that has not been emitted yet.
            lastLocation = location;
            locationSubject.onNext(lastLocation);
        }
    }

    /**
     * Re-centers two circles on the location: an inner 200 m one and an outer one of twice that or
     * the location's accuracy, whichever is larger; e.g. 650 m accuracy gives 650 m, 50 m gives
     * 400 m.
     */
    private void requestGeofences(Location currentLocation) throws Exception {
        // A dwell state refers to the old circles, so it is cleared before they move.
        if (geofenceEventSubject.hasValue() && geofenceEventSubject.getValue().isDwelling()) {
            geofenceEventSubject.onNext(GeofenceState.NONE);
        }

        HashSet<LocationSample> geofenceChildren = new HashSet<>();
        //fixed distance
        float geofenceRadius = 200.0F;
        // The names and the "current" provider must match the keys read in isInsideGeofences and
        // the map fetched in checkGeofences.
        LocationSample.LocationSampleBuilder builder = new LocationSample.LocationSampleBuilder("USER_LOCATION_GEOFENCE")
            .setProvider("current")
            .setPosition(currentLocation.getLatitude(), currentLocation.getLongitude(), geofenceRadius);
        geofenceChildren.add(builder.build());

        //the outer circle grows with the location's accuracy
        float dwellGeofenceRadius = Math.max(2 * geofenceRadius, currentLocation.getAccuracy());
        builder = new LocationSample.LocationSampleBuilder("USER_DWELL_GEOFENCE")
            .setProvider("current")
            .setPosition(currentLocation.getLatitude(), currentLocation.getLongitude(), dwellGeofenceRadius);
        geofenceChildren.add(builder.build());

        geofenceRepository.addRegions(true, geofenceChildren);
        geofenceChildren.size();
    }

    // --- Geofence lookup ---

    private void scheduleGeofenceLookup(Location location) {
        // Skipped while the geofence manager isn't running. It needs locationThread, so it must
        // run only between onInitialize and onReset.
        if (!geofenceRepository.isRunning())
            return;
        // Each lookup's observer removes itself from disposables when it ends, so finished lookups
        // don't pile up; errors go to the global RxJava error handler.
        disposables.add(checkGeofences(location)//
            .flatMapCompletable(inside -> refreshGeofences(location, inside))//
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(locationThread.getLooper()))//
            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    disposables.delete(this);
                }

                @Override
                public void onError(Throwable e) {
                    disposables.delete(this);
                    io.reactivex.plugins.RxJavaPlugins.onError(new io.reactivex.exceptions.OnErrorNotImplementedException(e));
                }
            }));
    }

    /**
     * Only a true decision rebuilds the circles; false completes without touching them.
     */
    private io.reactivex.CompletableSource refreshGeofences(Location location, Boolean inside) throws Exception {
        if (inside) {
            return io.reactivex.Completable.fromAction(() -> requestGeofences(location));
        }
        return io.reactivex.Completable.complete();
    }

    /**
     * Returns false and creates nothing when location is unavailable. Each subscription below
     * observes on the worker looper, so these handlers run one at a time on that thread.
     */
    @Override
    protected boolean onInitialize(Context context) {
        if (this.locationProvider.checkLocationAvailable(context)) {
            this.locationThread = new HandlerThread("LocationWorkerThread");
            this.locationThread.start();
            // New locations are stored and decided; an error ends the stream and resets the
            // sensor.
            disposables.add(locationProvider.getLocationStream()// new locations
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(this.locationThread.getLooper()))//
                .flatMapCompletable(this::resolveZones)//
                .subscribe(LocationSensor::onFlowComplete, this::onLocationError));

            disposables.add(
                // keep track of the app's current state
                lifecycleNotifier.observeForeground()//
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(this.locationThread.getLooper()))//
                    .subscribe((Boolean s) -> this.onSensingFlagChanged(s))
            );

            // Transition events update the dwell state, then feed their location through
            // resolveZones.
            disposables.add(// keep track of Geofence events
                geofenceRepository.transitionStream()//
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(this.locationThread.getLooper()))//
                    .flatMapCompletable(this::handleEvent)//
                    .subscribe(LocationSensor::onMonitorComplete, LocationSensor::ignoreError));

            disposables.add(geofenceEventSubject.hide()//
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(this.locationThread.getLooper()))//
                .distinctUntilChanged()//
                .subscribe((GeofenceState s) -> this.applyGeofenceState(s)));

            // Publishes each location passing zoneResolver's filter as a device-location-changed
            // event.
            disposables.add(//
                observeLocationUpdates()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(this.locationThread.getLooper()))
                    .subscribe((Location location) -> this.publishLocationChange(location)));

            disposables.add(//
                powerStateSource.observeSensingEnabled()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(this.locationThread.getLooper()))
                    .subscribe((Boolean s) -> this.onPowerStateChanged(s)));

            eventBus.addReceiver(burstStartReceiver);

            this.locationProvider.setActive(true);
            return true;
        }
        return false;
    }

    /**
     * Same availability check onInitialize uses; the provider-change receiver calls it.
     */
    protected boolean canStart(Context context) {
        return this.locationProvider.checkLocationAvailable(context);
    }

    /**
     * Stops the provider, disposes the subscriptions and the worker thread, and pushes the
     * subjects back to idle values so current subscribers see sensing off and no dwell.
     */
    @Override
    protected void onReset() {
        this.locationProvider.setActive(false);
        this.locationProvider.setBursting(false);

        disposables.clear();

        eventBus.removeReceiver(burstStartReceiver);

        // Cleared before clearBurstDeadline, whose bursting check reads it.
        this.burstActive = false;
        this.clearBurstDeadline();
        if (this.locationThread != null) {
            this.locationThread.quit();
            this.locationThread = null;
        }
        this.sensingStateSubject.onNext(false);
        this.geofenceEventSubject.onNext(GeofenceState.NONE);
        synchronized (this) {
            this.lastLocation = null;
            this.flushPending = false;
        }
    }

    /**
     * Single location for one-off callers: the cached one if present, otherwise the provider's
     * last known location, first passed through resolveZones so it is stored and decided. When not
     * running, resolveZones completes at once and the location is still returned. The result is
     * empty if zoneResolver's filter drops it.
     */
    public io.reactivex.Maybe<Location> observeLocation() {
        return //
            io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Location>) sink -> subscribeLastLocation(sink))//
                .switchIfEmpty(locationProvider.lastLocation().subscribeOn(io.reactivex.schedulers.Schedulers.io())//
                    .flatMap(location -> resolveZones(location).andThen(io.reactivex.Maybe.just(location)))//
                )//
                .observeOn(io.reactivex.schedulers.Schedulers.io())//
                .flatMap((io.reactivex.functions.Function<Location, io.reactivex.Maybe<Location>>) zoneResolver::filterLocation);
    }

    /**
     * Filtered live stream on the io scheduler; locations the filter rejects are dropped.
     */
    public io.reactivex.Observable<Location> observeLocationUpdates() {
        return locationSubject.observeOn(io.reactivex.schedulers.Schedulers.io())//
            .flatMapMaybe(zoneResolver::filterLocation)//
            .hide();
    }

    public io.reactivex.Observable<SensingMode> observeProviderState() {
        return locationProvider.modeStream();
    }

    /**
     * hide keeps callers from casting back to the subject and pushing states.
     */
    public io.reactivex.Observable<GeofenceState> observeGeofenceEvents() {
        return geofenceEventSubject.hide();
    }

    public io.reactivex.Observable<Boolean> observeSensingActive() {
        return sensingStateSubject.hide();
    }

    // --- Static callbacks ---

    private static void ignoreError(Throwable t) throws Exception {
    }

    /**
     * No-op completion callbacks for subscriptions whose work happens in their handlers.
     */
    private static void onFlowComplete() throws Exception {
    }

    private static void onMonitorComplete() throws Exception {
    }
}
