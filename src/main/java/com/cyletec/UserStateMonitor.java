/*
 * Turns location fixes into user states for the active journey and pushes them to registered
 * listeners. The journey comes from assistance state: the constructor applies the current state,
 * then the event receiver applies each change, building or updating a JourneyMatcher and
 * requesting one location. Continuous location updates flow only between start() and stop(),
 * filtered by a 25 m movement check. Each journey change and each return to the foreground
 * restarts a 30 s timer. publishStateForLocation asks the matcher for a tracker and maps it to a
 * UserStateInfo, or emits an idle state when no journey is held.
 */
package com.cyletec;

import android.database.Observable;
import android.location.Location;

import com.cyletec.common.state.AppLifecycleNotifier;
import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.api.notification.AssistanceJourneyUpdatedNotificationInfo;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.context.LocationAttributes;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.sensing.location.LocationSensor;

import java.util.HashMap;
import java.util.Map;

/**
 * UserStateMonitor continuously checks and notifies the app of the user's current state
 * relative to journeys. These include monitoring the user's location and comparing it to any
 * known journeys to determine which of their legs the user is currently at.
 */
public class UserStateMonitor extends Observable<UserStateListener> {

    private static final String TAG = UserStateMonitor.class.getSimpleName();

    /**
     * Holds the foreground subscription, the continuous update subscription while started, and
     * each pending one-off location request.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final LocationSensor locationProvider;
    private io.reactivex.disposables.Disposable locationUpdates;

    final TimerFactory scheduler;
    JourneyStateStore journeyRepository;

    /**
     * Written on journey changes and clears, read on the io thread by publishStateForLocation;
     * volatile so that reader sees the latest matcher or null.
     */
    volatile JourneyMatcher journeyMonitor;

    /**
     * Subscription to trigger a monitors state notification.
     */
    TimerFactory.ExpiryTimer monitorSubscription;

    /**
     * Whether state sensing from location updates has been started.
     */
    private volatile boolean started;

    /**
     * Active journey being monitored.
     */
    VibeJourney activeJourney;

    /**
     * Stores the last computed location.
     */
    Location lastLocation;

    /**
     * Constructor.
     * @param locationProvider
     *  Location provider.
     * @param eventDispatcher
     *  Dispatcher of SDK events.
     * @param assistanceStateHolder
     *  Holder of the current assistance state.
     * @param appLifecycleNotifier
     *  Notifier of app lifecycle changes.
     * @param scheduler
     *  Timer factory.
     * @param journeyRepository
     *  The journey repository
     */
    public UserStateMonitor(final LocationSensor locationProvider,
                            final SdkEventDispatcher eventDispatcher,
                            final AssistanceStateHolder assistanceStateHolder,
                            final AppLifecycleNotifier appLifecycleNotifier,
                            final TimerFactory scheduler,
                            final JourneyStateStore journeyRepository) {
        this.locationProvider = locationProvider;
        this.scheduler = scheduler;
        this.journeyRepository = journeyRepository;

        // Foreground changes are delivered on the main thread; an error goes to handleError and
        // ends this subscription.
        disposables.add(
                appLifecycleNotifier.observeForeground()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(foreground -> onAppForegroundChanged(foreground), UserStateMonitor::handleError)
        );

        eventDispatcher.addReceiver(new AssistanceJourneyUpdatedNotificationInfo.Receiver() {
            @Override
            public void onReceive(final AssistanceJourneyUpdatedNotificationInfo eventInfo) {
                onAssistanceStateChanged(((AssistanceJourneyUpdatedNotificationInfo) eventInfo).getAssistanceState());
            }
        });

        // Applies the state already held at construction, so a journey that was active before this
        // monitor existed is picked up without waiting for an event.
        onAssistanceStateChanged(assistanceStateHolder.getAssistanceState());
    }

    private static void handleError(final Throwable error) {
        // Errors are ignored.
    }


    private void onAssistanceStateChanged(final AssistanceState state) {
        // With no active journey, clearJourney runs and no timer is restarted.
        final VibeJourney vibeJourney = state.getActiveJourney();
        if (vibeJourney == null) {
            clearJourney();
            return;
        }

        cancelTimer();
        // A different journey id drops the old journey and matcher first; the same id keeps them.
        if (activeJourney != null && !activeJourney.getId().equals(vibeJourney.getId())) {
            clearActiveJourney();
        }

        activeJourney = vibeJourney;

        // For the same id, the existing matcher is reused and given the new journey object through
        // setJourney; otherwise a new LegResolver is built over the new journey and the
        // repository.
        if (journeyMonitor != null && journeyMonitor.getJourney().getId().equals(vibeJourney.getId())) {
            journeyMonitor.setJourney(vibeJourney);
        } else {
            journeyMonitor = new LegResolver(vibeJourney, journeyRepository);
        }

        // One location is requested at once, so listeners get a state for the new journey without
        // waiting for movement.
        subscribeLocationUpdates();

        cancelTimer();
        // 30 * 1000L = 30,000 ms; the same duration is passed both to the task and as the timer
        // delay.
        final org.joda.time.Duration timeout = new org.joda.time.Duration(30 * 1000L);
        monitorSubscription = scheduler.startTimer(new ScheduleTask(this, timeout), timeout);
    }

    private void cancelTimer() {
        // The null check makes repeated calls do nothing once the timer is gone.
        if (monitorSubscription != null) {
            monitorSubscription.dispose();
            monitorSubscription = null;
        }
    }

    private void onLocationUpdate(final Location location) {
        if (location == null) {
            return;
        }

        // Fixes less than 25 m from the last published one are dropped: a fix 10 m away returns
        // here, one 30 m away is published. lastLocation is also set by one-off requests, so they
        // move this reference point too.
        if (lastLocation != null && GeoUtils.distanceMeters(location, lastLocation) < 25) {
            return; // Unchanged
        }

        publishStateForLocation(location);
    }

    /**
     * Start state sensing from location updates.
     */
    public synchronized void start() {
        // Repeat calls while started return at once, so only one continuous subscription exists;
        // start and stop share this object's lock.
        if (started) {
            return;
        }

        // Updates are subscribed on the io scheduler and pass through onLocationUpdate's null and
        // distance checks.
        locationUpdates = locationProvider.observeLocationUpdates()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(location -> UserStateMonitor.this.onLocationUpdate(location), UserStateMonitor::handleError);
        disposables.add(locationUpdates);


        started = true;
    }

    public synchronized void stop() {
        if (started) {
            // Only the location updates subscription is removed; the foreground subscription from
            // the constructor stays in the container.
            disposables.remove(locationUpdates);
            started = false;
        }
    }


    /**
     * Clears active journey.
     */
    private void clearActiveJourney() {
        synchronized (this) {
            activeJourney = null;
            journeyMonitor = null;
        }
    }

    /**
     * Requests a location and publishes the state computed for it.
     */
    final void subscribeLocationUpdates() {
        // Each call adds a one-off request to the shared container until it terminates.
        final io.reactivex.disposables.SerialDisposable request = new io.reactivex.disposables.SerialDisposable();
        disposables.add(request);
        // doFinally takes the request out of the container with delete, which does not dispose it,
        // once the single location completes, fails or is disposed.
        request.set(
                locationProvider.observeLocation()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doFinally(() -> disposables.delete(request))
                        .subscribe(this::publishStateForLocation, UserStateMonitor::handleError));
    }

    private void onAppForegroundChanged(final boolean foreground) {
        // The timer is restarted only when the app comes to the foreground with a journey held;
        // going to the background leaves any timer running.
        if (foreground && activeJourney != null) {
            // Perform periodic polling from the foreground.
            cancelTimer();
            final org.joda.time.Duration timeout = new org.joda.time.Duration(30 * 1000L);
            monitorSubscription = scheduler.startTimer(new ScheduleTask(this, timeout), timeout);
        }
    }

    private void publishStateForLocation(final Location location) {
        // Stored before matching, so even a location that yields no tracker becomes the reference
        // for the 25 m filter.
        lastLocation = location;
        UserStateInfo stateInfo;
        // The volatile field is read once, so a concurrent clear cannot null it between the check
        // and matchLocation.
        final JourneyMatcher monitor = journeyMonitor;
        if (monitor == null) {
            // No journeys to monitor
            final Map<String, String> attributes = new HashMap<>();
            attributes.put("REASON", "No journey to monitor");
            attributes.put("TIME", new org.joda.time.DateTime().toString());
            attributes.put("LOCATION", GeoUtils.toCoordinate(location).toString());

            // Idle with idle type USER_IDLE, 1.0 in the slot that otherwise takes tracker
            // progress, no journey, POI or leg, and a time one hour ahead: 1000 * 60 * 60 =
            // 3,600,000 ms added to now.
            stateInfo = new UserStateInfo(UserState.IDLE,
                    UserStateIdleType.USER_IDLE,
                    1.0,
                    null,
                    null,
                    null,
                    null,
                    new org.joda.time.DateTime().plus(1000L * 60 * 60).getMillis(),
                    null,
                    attributes);
        } else {
            final long now = System.currentTimeMillis();
            final JourneyTracker currentTracker = monitor.matchLocation(location, now);

            // A null tracker publishes nothing, leaving listeners with their previous state.
            if(currentTracker == null) {
                // Nothing sensed
                return;
            }

            final LegTarget currentMonitoredLegTarget = currentTracker.getTarget();
            final UserState state;
            final String journeyLeg;
            final VibePoi poi;
            // A POI target gives AT_POI with its leg id and POI, a JourneyLegState gives
            // ON_JOURNEY_LEG with the leg id, and any other target gives IDLE with neither.
            if(currentMonitoredLegTarget instanceof PoiLegTarget) {
                final PoiLegTarget poiTarget = (PoiLegTarget) currentMonitoredLegTarget;
                journeyLeg = poiTarget.getLegValue().getId();
                poi = poiTarget.getPoi();
                state = UserState.AT_POI;
            } else if(currentMonitoredLegTarget instanceof JourneyLegState) {
                journeyLeg = ((JourneyLegState) currentMonitoredLegTarget).getJourneyLeg().getId();
                state = UserState.ON_JOURNEY_LEG;
                poi = null;
            } else {
                poi = null;
                journeyLeg = null;
                state = UserState.IDLE;
            }

            // REASON carries the tracker's label rather than the fixed no-journey text; TIME and
            // LOCATION are built as in the idle case.
            final Map<String, String> attributes = new HashMap<>();
            attributes.put("REASON", currentTracker.getLabel());
            attributes.put("TIME", new org.joda.time.DateTime().toString());
            attributes.put("LOCATION", GeoUtils.toCoordinate(location).toString());

            stateInfo = new UserStateInfo(state,
                    UserStateIdleType.NOT_APPLICABLE,
                    currentTracker.getProgress(),
                    currentTracker.getJourney().getId(),
                    null,
                    poi,
                    journeyLeg,
                    new org.joda.time.DateTime().plus(1000L * 60 * 60).getMillis(),
                    new LocationAttributes(currentTracker.getThreshold(), currentTracker.isActive()),
                    attributes);
        }

        dispatchState(stateInfo);
    }

    private void dispatchState(UserStateInfo stateInfo) {

        // Locks the observer list inherited from android.database.Observable so registration
        // cannot change it mid-loop; listeners are called from the last registered to the first,
        // on whichever thread published the state.
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUserStateChanged(stateInfo);
            }
        }
    }

    private void clearJourney() {
        synchronized (this) {
            journeyMonitor = null;

            cancelTimer();

            // With the matcher already null, a location that arrives before a new journey is set
            // is published as the no-journey idle state.
            subscribeLocationUpdates();

            activeJourney = null;
        }
    }

}
