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

import g.a.e0;
import g.a.o;
import g.a.p;
import g.a.r;
import g.a.v;

import java.util.HashSet;
import java.util.Map;

/**
 * Drives the location provider's active and bursting state from the app's foreground state, dwell
 * geofences, fix requests and burst events. Stream results are observed on locationThread's
 * looper.
 */
public class LocationSensor extends LifecycleInitializer {

    private final LocationSource locationProvider;
    private final GeofenceManager geofenceRepository;
    private final AppLifecycleNotifier lifecycleNotifier;
    private final TimelineStateManager powerStateSource;
    private final LocationTracker zoneResolver;
    private final VibeDataSource configProvider;
    private final SdkEventDispatcher eventBus;

    private final SensingBurstShouldStartNotificationInfo.Receiver burstStartReceiver;

    private final MonitoringStrategy monitoringStrategy;

    private final g.a.l0.b_2 disposables = new g.a.l0.b_2();

    private final c.p.a.a_2 broadcaster;
    private final g.a.v0.b_2<Location> locationSubject = g.a.v0.b_2.c();
    private final g.a.v0.a_2<Boolean> sensingStateSubject = g.a.v0.a_2.e();
    private final g.a.v0.a_2<GeofenceState> geofenceEventSubject = g.a.v0.a_2.e();

    private HandlerThread locationThread;
    private Location lastLocation;

    /**
     * Both deadlines are epoch milliseconds, and 0 means none. Bursting is kept on while
     * burstActive or awaitingFix is set, or while a deadline is pending.
     */
    private long burstDeadline;
    private long fixDeadline;
    private boolean burstActive;
    private boolean awaitingFix;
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
        c.p.a.a_2 broadcaster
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
            public void onReceive(SdkEventInfo info) {
                SensingBurstShouldStartNotificationInfo event = (SensingBurstShouldStartNotificationInfo) info;
                extendDwell(event.getDuration());
            }
        };

        // A change in location providers restarts the sensor when location is available and resets
        // it otherwise.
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

    private e0<Boolean> checkGeofences(Location location) {
        return geofenceRepository.fetchRegionMap("current")
            .e(regions -> isInsideGeofences(location, regions));
    }

    private g.a.g_2 handleGeofenceResult(Location location, Boolean inside) throws Exception {
        return g.a.c_2.e(() -> onGeofenceDecision(inside, location));
    }

    /**
     * Returns true when no USER_LOCATION_GEOFENCE or no USER_DWELL_GEOFENCE is stored, so the
     * caller then rebuilds both circles. If the fix is more accurate than the inner radius, only
     * the inner circle is tested. Otherwise the result is true when the location is beyond the
     * inner radius or reaches past the outer circle.
     */
    private Boolean isInsideGeofences(Location location, Map regions) throws Exception {
        LocationSample userZone = (LocationSample) regions.get("USER_LOCATION_GEOFENCE");
        boolean inside;

        if (userZone != null) {
            double distance = GeoUtils.distanceTo(location, userZone.getCoordinate());
            LocationSample dwellZone = (LocationSample) regions.get("USER_DWELL_GEOFENCE");

            if ((dwellZone != null)) {
                if (location.hasAccuracy() && location.getAccuracy() < userZone.getAccuracy()) {
                    inside = isWithinGeofence(location, userZone);
                } else {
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

    private void requestFix(long fixDuration) {
        if (!isRunning())
            return;

        // Capped at one hour. For example, 5400000 becomes 3600000.
        fixDuration = Math.min(fixDuration, 3600000L);

        long pendingDeadline = System.currentTimeMillis() + fixDuration;
        long fixDeadline = this.fixDeadline;
        // The deadline only moves later. A shorter request never cuts a pending fix short.
        if (fixDeadline == 0 || fixDeadline < pendingDeadline) {
            this.fixDeadline = fixDeadline = pendingDeadline;
        }

        this.awaitingFix = true;
        this.locationProvider.setBursting(true);
    }

    /**
     * Burst events extend the burst deadline, capped at one hour. A deadline that is already later
     * is kept.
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
     * On leaving the foreground, an active foreground burst continues for the background duration,
     * capped at 600000 ms. For example, 900000 becomes 600000. A duration of 0 or less ends it
     * here.
     */
    private void resetDwell() {
        if (burstActive) {
            burstActive = false;
            if (this.configProvider.getUserState().isForegroundBurstEnabled()) {
                long burstInterval = this.configProvider.getUserState().getBackgroundBurstDuration();
                if (burstInterval > 0) {
                    long burstDuration = Math.min(burstInterval, 600000L);
                    //keep bursting for a limited time after leaving the foreground
                    extendDwell(burstDuration);
                    return;
                }
            }
        }

        synchronized (this) {
            // Bursting stops only when neither deadline is pending.
            if (burstDeadline == 0 && fixDeadline == 0) {
                //no pending deadline - stop bursting
                this.locationProvider.setBursting(false);
            }
        }

    }

    /**
     * Bursting stops only when neither the foreground burst nor a fix request still needs it.
     */
    private void clearBurstDeadline() {
        burstDeadline = 0;
        if (!burstActive && !awaitingFix) {
            this.locationProvider.setBursting(false);
        }
    }

    public void setFlushPending(boolean flushPending) {
        if (isRunning()) {
            synchronized (this) {
                this.flushPending = flushPending;

                // Clearing the flag skips the fix only when a last location exists and the
                // provider is inactive or that location is at most 1200000 ms (20 min) old.
                // Setting the flag always requests a fix.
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

    private void onSensingFlagChanged(boolean isForeground) {
        if (isForeground) {
            if (this.configProvider.getUserState().isForegroundBurstEnabled() && !burstActive) {
                burstActive = true;
                this.locationProvider.setBursting(true);
            }
        } else {
            resetDwell();
        }
    }

    private void onPowerStateChanged(boolean isSensingEnabled) {
        if (this.configProvider.getUserState().isFixOnStateChangeEnabled()) {
            requestFix(this.configProvider.getUserState().getStateChangeFixDuration());
        }
    }

    private void publishLocationChange(Location location) throws Exception {
        eventBus.publish(new DeviceLocationChangedNotificationInfo(location));
    }

    // --- Reactive helpers ---

    private g.a.c_2 handleEvent(GeofenceResult event) {
        if (!isRunning())
            return g.a.c_2.h();
        return g.a.c_2.e(() -> handleTransition(event))//
            .a(resolveZones(event.getLocation()));
    }

    private void handleTransition(GeofenceResult event) throws Exception {
        // For DWELL, the region with the smallest radius wins. ENTRY and EXIT reset the state to
        // NONE, and other transitions leave it unchanged.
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
     * Records the location before zoneResolver decides whether the geofences are re-checked.
     */
    private g.a.c_2 resolveZones(Location location) {
        if (!isRunning())
            return g.a.c_2.h();

        return g.a.c_2.e(() -> updateLastLocation(location))//
            .a(zoneResolver.isInsideGeofence(location).b(inside -> handleGeofenceResult(location, inside)));
    }

    /**
     * Emits the cached location, or completes empty when there is none. Reads under the lock
     * because updateLastLocation writes it.
     */
    private void subscribeLastLocation(p emitter) throws Exception {
        synchronized (this) {
            if (lastLocation == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(lastLocation);
            }
        }
    }

    /**
     * The provider is switched off only while dwelling under the CONTINUOUS strategy. Any other
     * state reactivates it.
     */
    private void applyGeofenceState(GeofenceState geofenceState) {
        boolean inGeofence = geofenceState.isDwelling();
        //deactivate the provider while dwelling if the trek is observed continuously
        this.locationProvider.setActive(!(inGeofence && MonitoringStrategy.CONTINUOUS == monitoringStrategy));

    }

    /**
     * Any error on the location stream resets the whole sensor.
     */
    private void onLocationError(Throwable t) throws Exception {
        reset();
    }

    /**
     * When true, the geofences are re-checked, sensing is marked active and a PULL_DATA event is
     * sent. FLUSH_DATA goes first, only while a flush is pending.
     */
    private void onGeofenceDecision(Boolean inside, Location location) throws Exception {
        if (inside) {
            scheduleGeofenceLookup(location);

            sensingStateSubject.onNext(true);

            synchronized (this) {
                if(flushPending) {
                    Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
                    intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "FLUSH_DATA");
                    broadcaster.a(intent);
                }
            }

            Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
            intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "PULL_DATA");
            broadcaster.b(intent);

        } else {
            sensingStateSubject.onNext(false);
        }
    }

    /**
     * True when the location's accuracy circle reaches past the geofence edge. For example,
     * distance 150 + accuracy 60 = 210 > radius 200 gives true, while 100 + 50 = 150 gives false.
     */
    private boolean isWithinGeofence(Location location, LocationSample geofence) {
        double distance = GeoUtils.distanceTo(location, geofence.getCoordinate());
        float accuracy = location.getAccuracy();
        float radius = geofence.getAccuracy();

        return distance + accuracy > radius;
    }

    private void updateLastLocation(Location location) throws Exception {
        synchronized (this) {
            // An expired burst deadline is cleared before the fix check, so the check below sees 0
            // and can stop bursting.
            if (burstDeadline > 0 && burstDeadline <= System.currentTimeMillis()) {
                clearBurstDeadline();
            }

            if (awaitingFix) {
                boolean fixCompleted;
                // A fix ends when its deadline has passed or the accuracy is 20 or better. Either
                // way it resets fixDeadline to 0, which is what resetDwell tests.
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
                    if (!burstActive && burstDeadline <= 0) {
                        this.locationProvider.setBursting(false);
                    }
                }
            }

            lastLocation = location;
            locationSubject.onNext(lastLocation);
            // Every recorded location ends a pending flush.
            flushPending = false;
        }
    }

    private void requestGeofences(Location currentLocation) throws Exception {
        // A dwelling state is cleared before the circles are replaced, so applyGeofenceState
        // reactivates the provider.
        if (geofenceEventSubject.d() && geofenceEventSubject.c().isDwelling()) {
            geofenceEventSubject.onNext(GeofenceState.NONE);
        }

        HashSet<LocationSample> geofenceChildren = new HashSet<>();
        //fixed distance
        float geofenceRadius = 200.0F;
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
        if (!geofenceRepository.isRunning())
            return;
        disposables.b(checkGeofences(location)//
            .b(inside -> refreshGeofences(location, inside))//
            .b(g.a.k0.b.a_2.a(locationThread.getLooper()))//
            .e());
    }

    private g.a.g_2 refreshGeofences(Location location, Boolean inside) throws Exception {
        if (inside) {
            return g.a.c_2.e(() -> requestGeofences(location));
        }
        return g.a.c_2.h();
    }

    @Override
    protected boolean onInitialize(Context context) {
        // Returns false without subscribing when location is unavailable. All subscriptions hand
        // their work to locationThread's looper.
        if (this.locationProvider.checkLocationAvailable(context)) {
            this.locationThread = new HandlerThread("LocationWorkerThread");
            this.locationThread.start();
            disposables.b(locationProvider.getLocationStream()// new locations
                .a(g.a.k0.b.a_2.a(this.locationThread.getLooper()))//
                .c(this::resolveZones)//
                .a(LocationSensor::onFlowComplete, this::onLocationError));

            disposables.b(
                // keep track of the app's current state
                lifecycleNotifier.observeForeground()//
                    .observeOn(g.a.k0.b.a_2.a(this.locationThread.getLooper()))//
                    .subscribe((Boolean s) -> this.onSensingFlagChanged(s))
            );

            disposables.b(// keep track of Geofence events
                geofenceRepository.transitionStream()//
                    .observeOn(g.a.k0.b.a_2.a(this.locationThread.getLooper()))//
                    .flatMapCompletable(this::handleEvent)//
                    .a(LocationSensor::onMonitorComplete, LocationSensor::ignoreError));

            disposables.b(geofenceEventSubject.hide()//
                .observeOn(g.a.k0.b.a_2.a(this.locationThread.getLooper()))//
                .distinctUntilChanged()//
                .subscribe((GeofenceState s) -> this.applyGeofenceState(s)));

            disposables.b(//
                observeLocationUpdates()
                    .observeOn(g.a.k0.b.a_2.a(this.locationThread.getLooper()))
                    .subscribe((Location location) -> this.publishLocationChange(location)));

            disposables.b(//
                powerStateSource.observeSensingEnabled()
                    .observeOn(g.a.k0.b.a_2.a(this.locationThread.getLooper()))
                    .subscribe((Boolean s) -> this.onPowerStateChanged(s)));

            eventBus.addReceiver(burstStartReceiver);

            // The provider is activated only after every subscription is in place.
            this.locationProvider.setActive(true);
            return true;
        }
        return false;
    }

    protected boolean canStart(Context context) {
        return this.locationProvider.checkLocationAvailable(context);
    }

    @Override
    protected void onReset() {
        // The provider is stopped before the subscriptions are disposed. The thread is quit only
        // after disposal, since those subscriptions post to its looper.
        this.locationProvider.setActive(false);
        this.locationProvider.setBursting(false);

        disposables.a();

        eventBus.removeReceiver(burstStartReceiver);

        this.clearBurstDeadline();
        if (this.locationThread != null) {
            this.locationThread.quit();
            this.locationThread = null;
        }
        // Observers see sensing stopped and no geofence after a reset.
        this.sensingStateSubject.onNext(false);
        this.geofenceEventSubject.onNext(GeofenceState.NONE);
        synchronized (this) {
            this.lastLocation = null;
            this.flushPending = false;
        }
    }

    /**
     * Combines the cached location with the provider's last location, and the latter also goes
     * through resolveZones. Results pass zoneResolver.filterLocation.
     */
    public o<Location> observeLocation() {
        return //
            o.a((r<Object>) sink -> subscribeLastLocation(sink))//
                .a(locationProvider.lastLocation().b(g.a.u0.b_2.b())//
                    .a((g.a.o0.g_2<Location>) this::resolveZones)//
                )//
                .a(g.a.u0.b_2.b())//
                .a((g.a.o0.o) (g.a.o0.o<Location, o>) zoneResolver::filterLocation);
    }

    /**
     * Emits each location recorded by updateLastLocation that zoneResolver.filterLocation lets
     * through.
     */
    public v<Location> observeLocationUpdates() {
        return locationSubject.observeOn(g.a.u0.b_2.b())//
            .flatMapMaybe(zoneResolver::filterLocation)//
            .hide();
    }

    public v<SensingMode> observeProviderState() {
        return locationProvider.modeStream();
    }

    public v<GeofenceState> observeGeofenceEvents() {
        return geofenceEventSubject.hide();
    }

    public v<Boolean> observeSensingActive() {
        return sensingStateSubject.hide();
    }

    // --- Static callbacks ---

    private static void ignoreError(Throwable t) throws Exception {
    }

    private static void onFlowComplete() throws Exception {
    }

    private static void onMonitorComplete() throws Exception {
    }
}
