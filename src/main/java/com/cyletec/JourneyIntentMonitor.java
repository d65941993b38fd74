/*
 * Watches location fixes and data-change notifications and, for each fix it accepts, decides which
 * user state to push to the feed source. start registers the data observer and the POI listener,
 * subscribes to accurate location updates and runs one refresh. Each fix must take the single
 * static search permit, so only one search runs at a time. A search first checks the last feed
 * state for enough elapsed time or distance, then loads today's bookmarks, validates them against
 * time windows, reachability and progress, and merges them with pending intents before loading an
 * UPCOMING_JOURNEY, ON_JOURNEY, RETURN_HOME, REFRESH_SEARCH or UNKNOWN state. stop undoes start,
 * and the running flag is guarded by the instance lock.
 */
package com.cyletec;

import android.database.DataSetObserver;
import android.location.Location;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.FactLabel;
import com.cyletec.model.domain.VibeDataModelAttribute;
import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.cyletec.model.domain.journey.Scheduling;
import com.cyletec.model.domain.journey.SchedulingType;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeLocalTimeScheduling;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeRepeating;
import com.cyletec.model.domain.journey.VibeTimeWindowScheduling;
import com.cyletec.model.domain.journey.VibeTimestampScheduling;
import com.cyletec.sensing.location.LocationSensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * Monitors the current location to discover events related to journey intents.
 */
public class JourneyIntentMonitor {

    /**
     * Added to a bookmark's earliest departure time in validateBookmarkAt; reachability is tested
     * only once the event time is more than one hour past that earliest time.
     */
    private static final org.joda.time.ReadablePeriod REACHABILITY_GRACE_PERIOD = org.joda.time.Hours.ONE;

    /**
     * Protects the scans from running concurrently.
     */
    private static final Semaphore searchPermit = new Semaphore(1);

    /**
     * Supplies the accuracy and monitor distance threshold, the home distance and the minimum
     * interval between searches.
     */
    private final IntentMonitorConfig settings;
    /**
     * Serves both as the sink for computed user states (loadFeedItem) and as the source of the
     * last state (observeFeedItems) that throttles searches.
     */
    private final FeedSource journeySource;
    private final BookmarkRepository bookmarkStore;
    /**
     * Provides the change stream whose items are treated as the home fact, and the pending intents
     * that are merged with bookmarks.
     */
    private final JourneyRepository scheduleProvider;
    /**
     * Supplies the current and selected POIs and calls back when they change.
     */
    private final TransitService intentSource;
    private final LocationSensor locationProvider;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Holds the location-update subscription and every refresh observer in flight; stop clears it,
     * which disposes them.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Any callback from intentSource triggers a full refresh; it is kept in a field so that stop
     * can unregister the same instance.
     */
    private final Callback locationListener = this::refreshIntents;
    private final DataSetObserver dataSetObserver;
    /**
     * Read and written only inside synchronized(this) blocks; refreshIntents does nothing while it
     * is false.
     */
    private boolean running;

    /**
     * Creates a new journey intent location monitor.
     *
     * @param settings          the monitoring configuration
     * @param journeySource     the source of user states
     * @param bookmarkStore     the object to use to load bookmarks
     * @param scheduleProvider  the source of pending journey intents
     * @param intentSource      the object to use to get POIs
     * @param locationProvider  the location provider service
     * @param analyticsTracker  the object to use to track events
     */
    public JourneyIntentMonitor(
            final IntentMonitorConfig settings, final FeedSource journeySource,
            final BookmarkRepository bookmarkStore,
            final JourneyRepository scheduleProvider, final TransitService intentSource,
            final LocationSensor locationProvider, final AnalyticsTracker analyticsTracker) {
        // Built in the constructor because it calls the instance method refreshIntents; an
        // invalidation is handled like a change, so both just trigger a refresh.
        this.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshIntents();
            }

            @Override
            public void onInvalidated() {
                onChanged();
            }
        };
        this.settings = settings;
        this.journeySource = journeySource;
        this.bookmarkStore = bookmarkStore;
        this.scheduleProvider = scheduleProvider;
        this.intentSource = intentSource;
        this.locationProvider = locationProvider;
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * Sorts by confidence, highest will be first.
     */
    private static int compareConfidence(
            final VibeJourneyIntent intent1, final VibeJourneyIntent intent2) {
        // Subtracting ordinals puts the constant declared later in Confidence first. For example,
        // ordinals 1 for intent1 and 3 for intent2 give 3 - 1 = 2, so intent1 sorts after intent2;
        // equal confidences compare as 0.
        int result = 0;
        if (intent1.getConfidence() != intent2.getConfidence()) {
            result = intent2.getConfidence().ordinal() - intent1.getConfidence().ordinal();
        }
        return result;
    }

    /**
     * Creates a new journey intent for the given POI.
     *
     * @param arrival The POI for the journey intent.
     */
    private static VibeJourneyIntent newIntentForPoi(final VibePoi arrival) throws Exception {
        // Apart from a random UUID id, the given POI and UNLIKELY confidence, every constructor
        // argument is null.
        return new VibeJourneyIntent(UUID.randomUUID().toString(), null, null, null, null,
                null, arrival, null, null, null, null,
                Confidence.UNLIKELY);
    }

    private io.reactivex.Completable observeLocation(final Location location) {
        // A missing fix ends this step quietly instead of failing inside the search.
        if (location == null) {
            return io.reactivex.Completable.complete();
        }
        return observeLocationWithAccuracy(location, false);
    }

    private io.reactivex.Completable observeLocationWithAccuracy(
            final Location location, final boolean alwaysEmit) {
        // Unless alwaysEmit is set, a fix with no accuracy, or with accuracy above the monitor
        // distance, is dropped. With a 100 m threshold, an accuracy of 100 passes this check,
        // while isAccurateLocation in start has already required strictly less.
        if (!alwaysEmit && (!location.hasAccuracy()
                || location.getAccuracy() > settings.getMonitorMinDistanceMeters())) {
            return io.reactivex.Completable.complete();
        }
        // The Maybe emits only if the static permit was free; otherwise it completes empty and
        // this fix is skipped with no search. fetchForLocation releases the permit, so a release
        // happens only on the path that acquired it.
        return io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> tryAcquireSearch(emitter))
                .flatMapCompletable((io.reactivex.functions.Function<Object, io.reactivex.CompletableSource>) ignored -> fetchForLocation(location, alwaysEmit, ignored));
    }

    /**
     * Validates a bookmark and invalidates it if required.
     *
     * @param bookmark     the bookmark to validate
     * @param invalidation the reason to invalidate the bookmark ({@link InvalidationReason#NOT_VALIDATED} if it is still valid)
     * @return the completable to wait on for completion
     */
    private io.reactivex.Completable validateBookmark(
            final VibeJourneyIntentBookmark bookmark, final InvalidationReason invalidation) {
        // A bookmark that is still valid needs no save and no analytics event.
        if (InvalidationReason.NOT_VALIDATED == invalidation) {
            return io.reactivex.Completable.complete();
        }
        // The analytics event is sent only after the save completes; if the save fails, nothing is
        // reported and the error propagates to the caller.
        return bookmarkStore.saveIntentBookmark(bookmark, org.joda.time.LocalDate.now()).andThen(
                io.reactivex.Completable.fromAction(() -> reportInvalidation(invalidation)));
    }

    private io.reactivex.CompletableSource fetchForLocation(
            final Location location, final boolean alwaysEmit, final Object ignored)
            throws Exception {
        // The fix's epoch-millisecond time becomes the event time for every scheduling check.
        // doFinally releases the permit on completion, error or disposal, so a failed or cancelled
        // search does not block later fixes.
        return searchIntents(alwaysEmit, new Coordinate(location.getLatitude(),
                location.getLongitude()), new org.joda.time.DateTime(location
                .getTime())).doFinally((io.reactivex.functions.Action) searchPermit::release);
    }

    private io.reactivex.CompletableSource fetchForIntents(
            final Coordinate currentLocation, final org.joda.time.DateTime eventTime,
            final List<VibeJourneyIntent> intents) throws Exception {
        // An empty list means no valid bookmark and no pending intent. If observeChanges yields a
        // home fact farther than the home distance, RETURN_HOME is loaded. Otherwise a POI-based
        // intent from observeIntents leads to REFRESH_SEARCH, and with no POI either, an UNKNOWN
        // state is loaded.
        if (intents.isEmpty()) {
            return scheduleProvider.observeChanges()
                    .filter((io.reactivex.functions.Predicate<LocationFact>) home -> isFarFromOrigin(currentLocation, home))
                    .switchIfEmpty(io.reactivex.Maybe.defer(this::observeIntents).switchIfEmpty(journeySource.loadFeedItem(
                            new UserState2(UserStatus.UNKNOWN, eventTime, currentLocation, null)).<VibeJourneyIntent>toMaybe())
                            .flatMapCompletable((io.reactivex.functions.Function<VibeJourneyIntent, io.reactivex.CompletableSource>) intent
                                    -> refreshSearch(eventTime, currentLocation, intent))
                            .<LocationFact>toMaybe())
                    .flatMapCompletable((io.reactivex.functions.Function<LocationFact, io.reactivex.CompletableSource>) home
                            -> returnHome(eventTime, currentLocation, home));
        } else {
            // An intent whose scheduled span today covers the event time counts as active.
            // fetchJourneyState then loads ON_JOURNEY with only the active intents, or
            // UPCOMING_JOURNEY with the full list when none is active.
            return io.reactivex.Observable.fromIterable(intents).filter(intent
                    -> isIntentUpcoming(eventTime, intent)).toList().flatMapCompletable(
                    activeIntents -> fetchJourneyState(
                            eventTime, currentLocation, intents, activeIntents));
        }
    }

    private io.reactivex.CompletableSource refreshSearch(
            final org.joda.time.DateTime eventTime, final Coordinate currentLocation,
            final VibeJourneyIntent intent) throws Exception {
        // REFRESH_SEARCH carries only the POI-derived intent, as a single-element list.
        return journeySource.loadFeedItem(new UserState2(UserStatus.REFRESH_SEARCH, eventTime,
                currentLocation, Collections.singletonList(intent)));
    }

    private io.reactivex.CompletableSource returnHome(
            final org.joda.time.DateTime eventTime, final Coordinate currentLocation,
            final LocationFact home) throws Exception {
        // The home fact only decides that this branch runs; the state itself has no intent list.
        return journeySource.loadFeedItem(new UserState2(UserStatus.RETURN_HOME, eventTime,
                currentLocation, null));
    }

    private io.reactivex.CompletableSource fetchBookmarkIntents(
            final org.joda.time.DateTime eventTime, final Coordinate currentLocation,
            final Object ignored) throws Exception {
        // Today's bookmarks are filtered by isBookmarkActive, and each is validated, which drops
        // invalidated ones after saving them. The survivors are collected and zipped with the
        // pending intents for the JOURNEY_INTENTS label; zipWith waits for both, and mergeIntents
        // deduplicates and orders them before fetchForIntents picks the state.
        return bookmarkStore.getIntentBookmarks(eventTime.toLocalDate()).flatMapObservable(bookmarks -> io.reactivex.Observable.fromIterable(bookmarks))
                .filter(bookmark -> isBookmarkActive(eventTime, bookmark))
                .flatMapMaybe(bookmark -> validateBookmarkAt(
                        currentLocation, eventTime, bookmark)).toList()
                .zipWith(scheduleProvider.getPendingJourneyIntents(FactLabel.JOURNEY_INTENTS.getLabel()),
                        JourneyIntentMonitor::mergeIntents)
                .flatMapCompletable(merged -> fetchForIntents(currentLocation, eventTime, merged));
    }

    private io.reactivex.CompletableSource fetchJourneyState(
            final org.joda.time.DateTime eventTime, final Coordinate currentLocation,
            final List<VibeJourneyIntent> intents, final List<VibeJourneyIntent> activeIntents)
            throws Exception {
        final io.reactivex.CompletableSource result;
        // With no active intent, the state carries every merged intent rather than the empty
        // active list.
        if (activeIntents.isEmpty()) {
            result = journeySource.loadFeedItem(new UserState2(
                    UserStatus.UPCOMING_JOURNEY, eventTime, currentLocation, intents));
        } else {
            result = journeySource.loadFeedItem(new UserState2(
                    UserStatus.ON_JOURNEY, eventTime, currentLocation, activeIntents));
        }
        return result;
    }

    private io.reactivex.MaybeSource<VibeJourneyIntent> validateBookmarkAt(
            final Coordinate currentLocation, final org.joda.time.DateTime eventTime,
            final VibeJourneyIntentBookmark bookmark) throws Exception {
        // The result is NOT_VALIDATED when the bookmark stays valid. Any other reason makes
        // validateBookmark save and report the bookmark, and emitValidatedIntent then drops its
        // intent.
        final org.joda.time.LocalDate today = eventTime.toLocalDate();
        final VibeJourneyIntent intent = bookmark.getIntent();
        final org.joda.time.DateTime earliest = scheduledTimeOnDate(
                intent.getDepartureScheduling(), intent.getRepeating(), today,
                TimeAnchor.EARLIEST);
        org.joda.time.DateTime latest = scheduledTimeOnDate(
                intent.getDepartureScheduling(), intent.getRepeating(), today, TimeAnchor.LATEST);
        final InvalidationReason invalidation;
        // Without both departure bounds for today (no scheduling, a repeating rule inactive today,
        // or a timestamp on another day), the bookmark is left valid.
        if (earliest != null && latest != null) {
            final org.joda.time.DateTime arrivalTime = arrivalTimeOnDate(intent, today);
            // latest becomes the deadline: today's arrival time if there is one, otherwise the
            // midpoint for a time window. For example, an 08:00-09:00 window with no arrival
            // schedule gives 08:30.
            if (arrivalTime != null) {
                latest = arrivalTime;
            } else {
                final Scheduling scheduling = intent.getDepartureScheduling();
                if (scheduling != null
                        && scheduling.getType() == SchedulingType.TIME_WINDOW) {
                    latest = earliest.plus(new org.joda.time.Duration(earliest, latest).dividedBy(2L));
                }
            }
            // Once the event time is past the deadline, the window is over.
            if (eventTime.isAfter(latest)) {
                invalidation = InvalidationReason.INVALIDATED_TIME_WINDOW_ENDED;
            } else {
                boolean nowUnreachable = false;
                // Example: earliest 08:00, window end 09:30, arrival 10:00, event 09:05. The event
                // is past 09:00, so the departure test uses the distance over 1,500 s and the
                // arrival test uses the distance over 3,300 s, each through isSpeedTooHigh.
                if (eventTime.isAfter(earliest.plus(REACHABILITY_GRACE_PERIOD))) {
                    if (intent.getDeparturePoi() != null) {
                        final org.joda.time.DateTime departureProximityTime =
                                scheduledTimeOnDate(
                                        intent.getDepartureScheduling(),
                                        intent.getRepeating(),
                                        eventTime.toLocalDate(),
                                        TimeAnchor.LATEST);
                        // Only a departure time still ahead of the event can be tested. The check
                        // also keeps the Interval's end after its start, which Joda requires; when
                        // the departure time has passed, the arrival test decides.
                        if (departureProximityTime != null && departureProximityTime.isAfter(eventTime)) {
                            // Check departure reachability
                            final org.joda.time.Interval departureUntil =
                                    new org.joda.time.Interval(eventTime, departureProximityTime);
                            nowUnreachable = isSpeedTooHigh(
                                    intent.getDeparturePoi().getCoordinate(), currentLocation,
                                    departureUntil);
                        }
                    }
                    if (!nowUnreachable && intent.getArrivalPoi() != null) {
                        // Check arrival reachability
                        final org.joda.time.DateTime arrivalProximityTime =
                                arrivalTimeOnDate(intent, eventTime.toLocalDate());
                        if (arrivalProximityTime != null) {
                            // An arrival time already reached counts as unreachable without any
                            // distance check; otherwise the isAfter result guarantees a valid
                            // interval.
                            nowUnreachable = !arrivalProximityTime
                                    .isAfter(eventTime);
                            if (!nowUnreachable) {
                                final org.joda.time.Interval arrivalUntil =
                                        new org.joda.time.Interval(eventTime, arrivalProximityTime);
                                nowUnreachable = isSpeedTooHigh(
                                        intent.getArrivalPoi().getCoordinate(),
                                        currentLocation, arrivalUntil);
                            }
                        }
                    }
                }
                if (nowUnreachable) {
                    invalidation = InvalidationReason.INVALIDATED_UNREACHABLE;
                } else {
                    // The progress checks need both POIs and apply only once the earliest
                    // departure time has passed.
                    if (intent.getDeparturePoi() != null && intent.getArrivalPoi() != null) {
                        final Coordinate departure =
                                intent.getDeparturePoi().getCoordinate();
                        final Coordinate arrival =
                                intent.getArrivalPoi().getCoordinate();
                        if (earliest.isBefore(eventTime)) {
                            final double currentMeters =
                                    GeoUtils.haversineMeters(currentLocation, arrival);
                            final double departureMeters =
                                    GeoUtils.haversineMeters(arrival, departure);
                            // Being within 250 m of the arrival coordinate invalidates the
                            // bookmark as arrived.
                            if (currentMeters <= 250.0) {
                                invalidation = InvalidationReason
                                        .INVALIDATED_ARRIVED_AT_DESTINATION;
                            } else {
                                boolean connected = false;
                                final double destinationMeters =
                                        GeoUtils.haversineMeters(
                                                currentLocation, arrival);
                                // The remaining distance is taken as a percentage of the
                                // departure-to-arrival distance. For example, 2,000 m left of a
                                // 10,000 m trip gives 20.0, which is at most 30.0 and invalidates
                                // the bookmark. If both POIs share a coordinate, the division by
                                // zero gives infinity and the bookmark stays valid.
                                final double progressValue =
                                        destinationMeters / departureMeters * 100.0;
                                if (progressValue <= 30.0) {
                                    connected = true;

                                }
                                if (connected) {
                                    invalidation = InvalidationReason
                                            .INVALIDATED_DISTANCE_FROM_DESTINATION;
                                } else {
                                    invalidation = InvalidationReason.NOT_VALIDATED;
                                }
                            }
                        } else {
                            invalidation = InvalidationReason.NOT_VALIDATED;
                        }
                    } else {
                        invalidation = InvalidationReason.NOT_VALIDATED;
                    }
                }
            }
        } else {
            invalidation = InvalidationReason.NOT_VALIDATED;
        }
        // Saving and reporting finish before the Maybe runs. It emits the intent only when the
        // bookmark is still valid; otherwise it completes empty and flatMapMaybe drops the
        // bookmark.
        return validateBookmark(
                bookmark, invalidation)
                .andThen(io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<VibeJourneyIntent>) emitter -> emitValidatedIntent(
                        invalidation, bookmark, emitter)));
    }

    private io.reactivex.MaybeSource checkRefresh(
            final boolean alwaysEmit, final org.joda.time.DateTime eventTime,
            final Coordinate currentLocation, final UserState2 lastUserState) throws Exception {
        // Defers the throttle decision to emitRefreshDecision, once for each feed state observed.
        return io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> emitRefreshDecision(
                alwaysEmit, lastUserState, eventTime, currentLocation, emitter));
    }

    private static List<VibeJourneyIntent> mergeIntents(
            final List<VibeJourneyIntent> active,
            final List<VibeJourneyIntent> pending)
            throws Exception {
        // Deduplicates by the intents' equals and hashCode. Because pending intents go in first
        // and HashSet.add never replaces an equal element, the pending copy of a duplicate is
        // kept.
        final Set<VibeJourneyIntent> intents = new HashSet<>();
        intents.addAll(pending);
        intents.addAll(active);
        // HashSet iteration order is arbitrary, so only the confidence sort gives the list a
        // defined order; ties keep whatever order the set produced.
        final List<VibeJourneyIntent> result = new ArrayList<>(intents);
        Collections.sort(
                result, JourneyIntentMonitor::compareConfidence);
        return result;
    }

    /**
     * Returns the time of an arrival event on a specific date for an intent or null if not active
     * on the given date.
     */
    private org.joda.time.DateTime arrivalTimeOnDate(
            final VibeJourneyIntent intent, final org.joda.time.LocalDate givenDate) {
        // Arrival uses the LATEST anchor, so a time-window arrival resolves to the window end.
        return scheduledTimeOnDate(
                intent.getArrivalScheduling(), intent.getRepeating(), givenDate,
                TimeAnchor.LATEST);
    }

    private org.joda.time.DateTime scheduledTimeOnDate(
            final Scheduling scheduling, final VibeRepeating repeating,
            final org.joda.time.LocalDate givenDate, final TimeAnchor anchor) {
        org.joda.time.DateTime time = null;
        // A timestamp schedule is resolved whatever its repeating rule; any other type needs a
        // repeating rule that is active on the date. Otherwise the method returns null.
        if (scheduling != null && (scheduling.getType() == SchedulingType.TIMESTAMP
                || repeating != null
                && repeating.isActiveOnDate(givenDate))) {
            org.joda.time.LocalTime localTime = null;
            switch (scheduling.getType()) {
                case LOCAL_TIME:
                    // If a scheduling's type tag does not match its class, time stays null.
                    if (scheduling instanceof VibeLocalTimeScheduling) {
                        localTime = ((VibeLocalTimeScheduling)
                                scheduling).getLocalTime();
                        time = givenDate.toDateTime(localTime);
                    } else {
                        scheduling.getClass();
                    }
                    break;
                case TIME_WINDOW:
                    if (scheduling instanceof VibeTimeWindowScheduling) {
                        final VibeTimeWindowScheduling windowScheduling =
                                (VibeTimeWindowScheduling) scheduling;
                        // EARLIEST picks the window start and LATEST the window end; LOCAL_TIME
                        // ignores the anchor, so both anchors give the same instant.
                        if (anchor == TimeAnchor.EARLIEST) {
                            localTime = windowScheduling.getTimeWindowStart();
                        } else {
                            localTime = windowScheduling.getTimeWindowEnd();
                        }
                        time = givenDate.toDateTime(localTime);
                    } else {
                        scheduling.getClass();
                    }
                    break;
                case TIMESTAMP:
                    if (scheduling instanceof VibeTimestampScheduling) {
                        final VibeTimestampScheduling timestampScheduling =
                                (VibeTimestampScheduling) scheduling;
                        final org.joda.time.DateTime dateTime =
                                new org.joda.time.DateTime(timestampScheduling.getTimestamp());
                        // The timestamp is converted in the default time zone; a timestamp on any
                        // other calendar day gives null.
                        if (givenDate.equals(dateTime.toLocalDate())) {
                            time = dateTime;
                        }
                    } else {
                        scheduling.getClass();
                    }
                    break;
                default:
                    scheduling.getType();
                    break;
            }
        }
        return time;
    }

    /**
     * @param pointOfInterestCoord the coordinate of the point of interest
     * @param currentLocation      the current location
     * @param scheduledProximity   the time until the user is scheduled to be near/at the point of
     *                             interest (departure or arrival)
     * @return whether the speed needed to reach the point of interest in time is too high
     */
    boolean isSpeedTooHigh(
            final Coordinate pointOfInterestCoord, final Coordinate currentLocation,
            final org.joda.time.Interval scheduledProximity) {
        // Distance divided by (scheduledProximity.toDurationMillis() / 1000.0) is compared with 55.55. For
        // example, 11,110 m with toDurationMillis() = 200,000 gives exactly 55.55, which is not above the limit,
        // so the point is still reachable.
        return GeoUtils.haversineMeters(currentLocation, pointOfInterestCoord)
                / (scheduledProximity.toDurationMillis() / 1000.0)
                > 55.55;
    }

    /**
     * Checks an intent and its scheduling against the current time to see if it can be currently
     * active.
     *
     * @param intentBookmark the intent bookmark to check for activeness
     * @param eventTime      the event time representing now
     * @return whether the given intent should currently be active
     */
    boolean isIntentSuppressed(
            final VibeJourneyIntentBookmark intentBookmark, final org.joda.time.DateTime eventTime) {
        boolean result = false;
        final Map<String, String> attributes =
                intentBookmark.getIntent().getAttributes();
        boolean checkIntentStatus = true;
        boolean checkSnoozedTime = true;
        // A paused intent skips both checks below, so the result stays false.
        if (Boolean.parseBoolean(
                attributes.get(VibeDataModelAttribute.INTENT_PAUSED.name()))) {
            checkIntentStatus = false;
        }
        // The snooze value is read only when the intent is not paused. It is parsed as a Joda
        // LocalDate, so an unparsable string throws; a snooze date equal to the event date leaves
        // the result false.
        String snoozedDateString = checkIntentStatus
                ? attributes.get(VibeDataModelAttribute.INTENT_SNOOZED_FOR.name()) : null;
        if (snoozedDateString != null) {
            final org.joda.time.LocalDate snoozedDate = new org.joda.time.LocalDate(snoozedDateString);
            final org.joda.time.LocalDate currentDate = eventTime.toLocalDate();
            if (currentDate.equals(snoozedDate)) {
                checkSnoozedTime = false;
            }
        }
        if (checkIntentStatus && checkSnoozedTime) {
            final VibeJourneyIntent intent = intentBookmark.getIntent();
            final Scheduling arrivalScheduling =
                    intent.getArrivalScheduling();
            final Scheduling departureScheduling =
                    intent.getDepartureScheduling();
            // The checks run in order: an arrival timestamp wins over a departure timestamp, which
            // wins over repeating. For example, with an arrival timestamp of 18:00, an event at
            // 17:00 gives true and one at 18:30 gives false.
            if (arrivalScheduling != null || departureScheduling != null) {
                if (arrivalScheduling instanceof VibeTimestampScheduling) {
                    result = eventTime.isBefore(new org.joda.time.DateTime(
                            ((VibeTimestampScheduling) arrivalScheduling).getTimestamp()));
                } else if (departureScheduling instanceof VibeTimestampScheduling) {
                    // A departure timestamp only needs the same calendar date; the time of day
                    // does not matter.
                    result = eventTime.toLocalDate().equals(new org.joda.time.DateTime(
                            ((VibeTimestampScheduling) departureScheduling).getTimestamp())
                            .toLocalDate());
                } else if (intent.getRepeating() != null) {
                    result = intent
                            .getRepeating().isActiveOnDate(eventTime.toLocalDate());
                } else {
                    // Non-timestamp schedules without a repeating rule, and intents with no
                    // scheduling at all, are always kept.
                    result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Completion handler for the location-update subscription; it takes no action.
     */
    private static void onLocationDone() throws Exception {
    }

    /**
     * Completion hook for each refresh; the observer does the cleanup.
     */
    private static void onSearchDone() throws Exception {
    }

    /**
     * Searches and emits intents related to the given location.
     *
     * @param alwaysEmit      whether to skip checks and always emit an event
     * @param currentLocation the current location to search intents for
     * @param eventTime       the event location time
     */
    io.reactivex.Completable searchIntents(
            final boolean alwaysEmit, final Coordinate currentLocation,
            final org.joda.time.DateTime eventTime) {
        // Each last feed state goes through checkRefresh. An empty decision skips the search for
        // that state, and a success starts the bookmark pipeline.
        return journeySource.observeFeedItems().flatMapMaybe(lastUserState -> checkRefresh(
                alwaysEmit, eventTime, currentLocation, lastUserState)).flatMapCompletable(
                (io.reactivex.functions.Function<Object, io.reactivex.CompletableSource>) ignored ->
                fetchBookmarkIntents(eventTime, currentLocation, ignored));
    }

    /**
     * @return whether location monitoring is started
     */
    public boolean isRunning() {
        // Uses the same lock as start and stop, so this read sees the flag as they last set it.
        synchronized (this) {
            return running;
        }
    }

    /**
     * Rechecks the journey intents, e.g. whenever the observed data changes.
     */
    public void refreshIntents() {
        if (isRunning()) {
            // The observer deletes itself from disposables when the refresh ends, so the composite
            // does not keep finished refreshes; stop disposes any refresh still running.
            final io.reactivex.observers.DisposableCompletableObserver observer =
                    new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            disposables.delete(this);
                        }

                        @Override
                        public void onError(final Throwable e) {
                            disposables.delete(this);
                        }
                    };
            disposables.add(observer);
            // Each location is searched with alwaysEmit set, which skips the accuracy and throttle
            // checks but still needs the search permit. The work runs on the io scheduler, and an
            // error ends only this refresh.
            locationProvider.observeLocation()
                    .flatMapCompletable(this::observeDistantLocation).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnComplete(JourneyIntentMonitor::onSearchDone)
                    .doOnError(JourneyIntentMonitor::ignoreError)
                    .subscribe(observer);
        }
    }

    /**
     * Starts location monitoring.
     */
    public void start() {
        synchronized (this) {
            // Further start calls are ignored while the monitor is running.
            if (!running) {
                running = true;
                bookmarkStore.registerObserver(dataSetObserver);
                scheduleProvider.registerObserver(dataSetObserver);
                intentSource.registerListener(locationListener);

                // Updates are filtered for accuracy first, and onErrorComplete on each inner
                // search keeps one failed search from ending the update subscription.
                disposables.add(locationProvider.observeLocationUpdates()
                        .filter(this::isAccurateLocation)
                        .flatMapCompletable(location -> observeLocation(location).onErrorComplete())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(JourneyIntentMonitor::onLocationDone,
                                JourneyIntentMonitor::ignoreErrorSilently));
                // Runs one refresh right away instead of waiting for the first update or change.
                refreshIntents();
            }
        }
    }

    /**
     * Stops location monitoring.
     */
    public void stop() {
        synchronized (this) {
            if (running) {
                // Unregisters the same observer and listener instances that start registered.
                bookmarkStore.unregisterObserver(dataSetObserver);
                scheduleProvider.unregisterObserver(dataSetObserver);
                intentSource.unregisterListener(locationListener);

                // clear disposes the update subscription and any refresh in flight while keeping
                // the composite usable for a later start.
                disposables.clear();

                running = false;
            }
        }
    }

    /**
     * @return whether the given location has accuracy less than the minimum distance
     * required to monitor for a new suggestion
     */
    private boolean isAccurateLocation(final Location location) throws Exception {
        // Requires accuracy strictly below the threshold, whereas observeLocationWithAccuracy only
        // rejects accuracy above it.
        return location.hasAccuracy()
                && location.getAccuracy() < settings.getMonitorMinDistanceMeters();
    }

    /**
     * Merges the intents created from both POI streams.
     *
     * @return the merged stream of intents
     */
    private io.reactivex.Maybe<VibeJourneyIntent> observeIntents() {
        // The current POI takes precedence; the selected POI is used only when observeCurrentPoi
        // completes without one. Each POI is wrapped by its own factory with a fresh UUID.
        return intentSource.observeCurrentPoi()
                .map(JourneyIntentMonitor::newIntentForPoi)
                .switchIfEmpty(intentSource.observeSelectedPoi()
                        .map(JourneyIntentMonitor::newIntentForDeparturePoi));
    }

    /**
     * Creates a new journey intent for the given POI.
     *
     * @param departure The POI for the new journey intent.
     */
    private static VibeJourneyIntent newIntentForDeparturePoi(
            final VibePoi departure) throws Exception {
        // Like newIntentForPoi, but the POI goes in the fourth constructor argument; apart from
        // the UUID and UNLIKELY confidence, every other argument is null.
        return new VibeJourneyIntent(UUID.randomUUID().toString(), null,
                null, departure, null, null, null,
                null, null, null, null,
                Confidence.UNLIKELY);
    }

    private boolean isBookmarkActive(
            final org.joda.time.DateTime eventTime,
            final VibeJourneyIntentBookmark bookmark) throws Exception {
        // Keeps a bookmark exactly when isIntentSuppressed returns true.
        return isIntentSuppressed(bookmark, eventTime);
    }

    /**
     * @return whether an intent is scheduled for any time that has not yet passed (i.e. an upcoming
     * journey)
     */
    private boolean isIntentUpcoming(
            final org.joda.time.DateTime eventTime, final VibeJourneyIntent intent)
            throws Exception {
        // The event time must lie between today's earliest departure and today's arrival, and a
        // missing bound leaves that side open; with neither bound the intent is not active. For
        // example, with departure 08:00 and arrival 09:00, 08:30 is active while 07:59 and 09:01
        // are not.
        final org.joda.time.LocalDate today = eventTime.toLocalDate();
        final org.joda.time.DateTime dayDeparture =
                scheduledTimeOnDate(
                        intent.getDepartureScheduling(),
                        intent.getRepeating(),
                        today, TimeAnchor.EARLIEST);
        final boolean result;
        if (dayDeparture != null && eventTime.isBefore(dayDeparture)) {
            result = false;
        } else {
            final org.joda.time.DateTime arrivalTime =
                    arrivalTimeOnDate(intent, eventTime.toLocalDate());
            if (arrivalTime != null && eventTime.isAfter(arrivalTime)) {
                result = false;
            } else {
                result = dayDeparture != null || arrivalTime != null;
            }
        }
        return result;
    }

    private io.reactivex.CompletableSource observeDistantLocation(final Location location)
            throws Exception {
        // Used only by refreshIntents, which forces a search whatever the fix's accuracy or the
        // time since the last state.
        return observeLocationWithAccuracy(location, true);
    }

    private boolean isFarFromOrigin(
            final Coordinate currentLocation, final LocationFact home) throws Exception {
        // The location must be strictly farther than the configured home distance.
        return GeoUtils.haversineMeters(currentLocation, home.toCoordinate())
                > settings.getHomeMinDistanceMeters();
    }

    private static void tryAcquireSearch(final io.reactivex.MaybeEmitter emitter) throws Exception {
        // The permit is taken without waiting: when it is busy, the Maybe completes empty, so
        // concurrent fixes are dropped rather than queued. The semaphore is static, so every
        // monitor in the process shares it.
        if (searchPermit.tryAcquire()) {
            emitter.onSuccess(true);
        } else {
            emitter.onComplete();
        }
    }

    /**
     * Swallows refresh errors; the observer's onError still runs afterwards and removes it.
     */
    private static void ignoreError(final Throwable ignored) throws Exception {
    }

    /**
     * An error that reaches here ends the update subscription, and start does not resubscribe
     * while running stays true.
     */
    private static void ignoreErrorSilently(final Throwable ignored) throws Exception {
    }

    private void emitRefreshDecision(
            final boolean alwaysEmit, final UserState2 lastUserState,
            final org.joda.time.DateTime eventTime, final Coordinate currentLocation,
            final io.reactivex.MaybeEmitter emitter) throws Exception {
        // A search proceeds when alwaysEmit is set, when more than the minimum interval has passed
        // since the last state's device time, or when the last state has no location or lies
        // beyond the minimum distance. For example, with a 60,000 ms interval and a 100 m
        // distance, a fix 30 s and 40 m after the last state completes empty and is skipped.
        if (alwaysEmit) {
            emitter.onSuccess(true);
        } else if (lastUserState.getDeviceTime().plus(settings.getMonitorMinIntervalMillis())
                .isBefore(eventTime)) {
            emitter.onSuccess(true);
        } else if (lastUserState.getLocation() == null
                || GeoUtils.haversineMeters(currentLocation,
                lastUserState.getLocation()) > settings.getMonitorMinDistanceMeters()) {
            emitter.onSuccess(true);
        } else {
            emitter.onComplete();
        }
    }

    private static void emitValidatedIntent(
            final InvalidationReason invalidation, final VibeJourneyIntentBookmark bookmark,
            final io.reactivex.MaybeEmitter emitter) throws Exception {
        // Only still-valid bookmarks reach the merged list; every invalidation reason yields an
        // empty Maybe.
        if (InvalidationReason.NOT_VALIDATED == invalidation) {
            emitter.onSuccess(bookmark.getIntent());
        } else {
            emitter.onComplete();
        }
    }

    private void reportInvalidation(final InvalidationReason invalidation) throws Exception {
        // The reason's enum name is the only attribute sent with the fixed event name.
        final Map<String, String> attributes = new ConcurrentHashMap<>();
        attributes.put("invalidation_reason", invalidation.name());
        analyticsTracker.trackEvent("VibeJourneyIntentLocationMonitor."
                + "journey_intent_invalidated", attributes);
    }

    /**
     * Enumeration for the moment when an event occurs inside the time window.
     */
    private enum TimeAnchor {
        /**
         * EARLIEST selects a time window's start and LATEST its end; LOCAL_TIME and TIMESTAMP
         * schedules ignore it.
         */
        EARLIEST,
        LATEST
    }
}
