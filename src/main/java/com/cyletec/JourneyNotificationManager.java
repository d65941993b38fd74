/*
 * Forwards a feed of UserState2 values to the PointObserver callbacks registered on the inherited
 * Observable, and builds notification text for the current state. The constructor subscribes to
 * the feed once, and each emitted state is dispatched on an io thread to every registered
 * observer. buildNotification reads one state synchronously, only while the tracker reports
 * running, and picks strings from the status and the first journey intent's POIs. setTracking
 * starts or stops the tracker and, with it, refreshes intents or reloads the feed and schedules or
 * cancels the fact-sync job. setTracking and isTracking share the tracker as their lock.
 */
package com.cyletec;

import android.content.Context;
import android.database.Observable;

import com.cyletec.common.jobs.JobScheduler;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibePoi;

import java.util.List;

public final class JourneyNotificationManager extends Observable<PointObserver> implements Marker2 {

    private static final String TAG = JourneyNotificationManager.class.getSimpleName();
    private final FeedSource stateSource;
    private final JourneyIntentMonitor tracker;
    /**
     * Collects the constructor's feed subscription and the one-shot subscriptions made in
     * setTracking.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final JobScheduler jobScheduler;

    public JourneyNotificationManager(FeedSource feedSource, JourneyIntentMonitor tracker,
                                      JobScheduler jobScheduler) {
        stateSource = feedSource;
        this.tracker = tracker;
        this.jobScheduler = jobScheduler;
        // Each feed state becomes a Completable that runs on an io thread. An error from the feed,
        // or one thrown by an observer, ends the stream and is only logged, after which no further
        // states reach observers.
        disposables.add(stateSource.observeFeed()
                          .observeOn(io.reactivex.schedulers.Schedulers.io())
                          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                          .flatMapCompletable(this::handleState)
                          .subscribe(() -> { },
                                     throwable -> android.util.Log.e(TAG, "Feed stream ended with an error", throwable)));
    }

    /**
     * fromAction defers the dispatch until flatMapCompletable subscribes. It also turns an
     * exception thrown by an observer into an error of this Completable, which ends the feed
     * subscription.
     */
    private io.reactivex.CompletableSource handleState(UserState2 state) throws Exception {
        return io.reactivex.Completable.fromAction(() -> dispatchState(state));
    }

    private void dispatchState(UserState2 state) throws Exception {
        notifyObservers(state);
    }

    private void notifyObservers(UserState2 state) {
        // Locks the same list that Observable's register and unregister methods lock, so the list
        // cannot change from another thread mid-loop. Counting down keeps the loop valid if a
        // callback unregisters itself, because the lock is reentrant and a removal shifts only
        // later entries.
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUserStateChanged(state);
            }
        }
    }

    /**
     * Build the notification content for the current user state.
     *
     * @param context the context to use
     * @return the notification, or null when tracking is off or nothing applies
     */
    public Endpoint buildNotification(Context context) {
        // Stays null when tracking is off, when the intent list is null or empty, and when the
        // needed POIs are missing in the upcoming or refresh cases.
        Endpoint notification = null;

        if (isTracking()) {
            // Blocks the calling thread until the feed source yields a state.
            UserState2 state = stateSource.observeFeedItems()
                                          .blockingGet();
            switch (state.getStatus()) {
                case ON_JOURNEY: {
                    // Only the first intent in the list drives the text; any later intents are
                    // ignored.
                    List<VibeJourneyIntent> leaveIntents = state.getJourneyIntents();
                    if (leaveIntents != null && !leaveIntents.isEmpty()) {
                        VibeJourneyIntent first = leaveIntents.get(0);
                        VibePoi departurePoi = first.getDeparturePoi();
                        VibePoi arrivalPoi = first.getArrivalPoi();
                        String title;
                        String text;
                        // Picks the wording from which POIs are known: neither uses the "from
                        // unknown" strings, only departure uses "from", only arrival uses "to",
                        // and both use the generic pair with both names. Each string that resolves
                        // to empty gets a second lookup.
                        if (departurePoi == null || arrivalPoi == null) {
                            if (arrivalPoi == null) {
                                if (departurePoi == null) {
                                    title = context.getString(R.string.cyletec_notification_on_journey_from_unknown_title);
                                    // Any cyletec_ string that resolves to "" is replaced by its
                                    // notification_ counterpart. The title fallback carries no POI
                                    // names.
                                    if ("".equals(title)) {
                                        title = context.getString(R.string.cyletec_notification_on_journey_title);
                                    }
                                    text = context.getString(R.string.cyletec_notification_on_journey_from_unknown_text);
                                    if ("".equals(text)) {
                                        text = context.getString(R.string.cyletec_notification_on_journey_from_unknown_text);
                                    }
                                } else {
                                    // Example: departure named Station with no arrival formats
                                    // both title and text from the "from" resources with Station.
                                    title = context.getString(R.string.cyletec_notification_on_journey_from_title, departurePoi.getName());
                                    if ("".equals(title)) {
                                        title = context.getString(R.string.cyletec_notification_on_journey_title);
                                    }
                                    text = context.getString(R.string.cyletec_notification_on_journey_from_text, departurePoi.getName());
                                    if ("".equals(text)) {
                                        text = context.getString(R.string.cyletec_notification_on_journey_from_text, departurePoi.getName());
                                    }
                                }
                            } else {
                                title = context.getString(R.string.cyletec_notification_on_journey_to_title, arrivalPoi.getName());
                                if ("".equals(title)) {
                                    title = context.getString(R.string.cyletec_notification_on_journey_title);
                                }
                                text = context.getString(R.string.cyletec_notification_on_journey_to_text, arrivalPoi.getName());
                                if ("".equals(text)) {
                                    text = context.getString(R.string.cyletec_notification_on_journey_to_text, arrivalPoi.getName());
                                }
                            }
                        } else {
                            // Both names are passed, departure first, so the resource's
                            // placeholders must follow that order.
                            title = context.getString(R.string.cyletec_notification_on_journey_title,
                                                      departurePoi.getName(),
                                                      arrivalPoi.getName());
                            if ("".equals(title)) {
                                title = context.getString(R.string.cyletec_notification_on_journey_title);
                            }
                            text = context.getString(R.string.cyletec_notification_on_journey_text,
                                                     departurePoi.getName(),
                                                     arrivalPoi.getName());
                            if ("".equals(text)) {
                                text = context.getString(R.string.cyletec_notification_on_journey_text,
                                                         departurePoi.getName(),
                                                         arrivalPoi.getName());
                            }
                        }
                        notification = new Endpoint.Builder(title, text).build();
                    }
                    break;
                }
                case UPCOMING_JOURNEY: {
                    List<VibeJourneyIntent> upcomingJourneys = state.getJourneyIntents();
                    if (upcomingJourneys != null && !upcomingJourneys.isEmpty()) {
                        VibeJourneyIntent first = upcomingJourneys.get(0);
                        VibePoi departurePoi = first.getDeparturePoi();
                        VibePoi arrivalPoi = first.getArrivalPoi();
                        String title;
                        String text;
                        // Arrival is preferred over departure. With neither POI the method returns
                        // null at once, and this branch does no empty-string fallback.
                        if (arrivalPoi == null) {
                            if (departurePoi == null) {
                                return notification;
                            } else {
                                title = context.getString(R.string.cyletec_notification_upcoming_journeys_from_title, departurePoi.getName());
                                text = context.getString(R.string.cyletec_notification_upcoming_journeys_from_text, departurePoi.getName());
                            }
                        } else {
                            title = context.getString(R.string.cyletec_notification_upcoming_journeys_to_title, arrivalPoi.getName());
                            text = context.getString(R.string.cyletec_notification_upcoming_journeys_to_text, arrivalPoi.getName());
                        }
                        notification = new Endpoint.Builder(title, text).build();
                    }
                    break;
                }
                // Does not look at the journey intents, so a notification is always built for this
                // status while tracking is on.
                case RETURN_HOME: {
                    String title = context.getString(R.string.cyletec_notification_home_journey_title);
                    String text = context.getString(R.string.cyletec_notification_home_journey_text);
                    notification = new Endpoint.Builder(title, text).build();
                    break;
                }
                // Prefers the arrival POI for a search notification and falls back to the
                // departure POI for departures text. Example: arrival null and departure named
                // Park gives the departures strings formatted with Park. With neither POI the
                // result stays null.
                case REFRESH_SEARCH: {
                    List<VibeJourneyIntent> journeys = state.getJourneyIntents();
                    if (journeys != null && !journeys.isEmpty()) {
                        VibeJourneyIntent first = journeys.get(0);
                        VibePoi arrivalPoi = first.getArrivalPoi();
                        if (arrivalPoi != null) {
                            String title = context.getString(R.string.cyletec_notification_search_journey_title,
                                                            arrivalPoi.getName());
                            String text = context.getString(R.string.cyletec_notification_search_journey_text,
                                                           arrivalPoi.getName());
                            notification = new Endpoint.Builder(title, text).build();
                        } else {
                            VibePoi departurePoi = first.getDeparturePoi();
                            if (departurePoi != null) {
                                String title = context.getString(R.string.cyletec_notification_search_departures_title,
                                                                 departurePoi.getName());
                                String text = context.getString(R.string.cyletec_notification_search_departures_text,
                                                                departurePoi.getName());
                                notification = new Endpoint.Builder(title, text).build();
                            }
                        }
                    }
                    break;
                }
                // UNKNOWN and any status without its own case both produce the idle notification,
                // which takes no arguments.
                case UNKNOWN:
                default: {
                    UserStatus status = state.getStatus();
                    int journeyCount = state.getJourneyIntents() != null ? state.getJourneyIntents().size() : 0;
                    String title = context.getString(R.string.cyletec_notification_idle_title);
                    String text = context.getString(R.string.cyletec_notification_idle_text);
                    notification = new Endpoint.Builder(title, text).build();
                    break;
                }
            }
        }
        return notification;
    }

    /**
     * Start or stop tracking the vibe journeys.
     *
     * @param isTracking a flag indicating the new tracking status
     */
    public void setTracking(boolean isTracking) {
        // Holding the tracker's monitor keeps start or stop from interleaving with another
        // setTracking call or with isTracking reading the running flag.
        synchronized (tracker) {
            if (isTracking) {
                tracker.start();
                // The refresh runs on an io thread after start() has returned, and it runs at most
                // once per call to setTracking(true).
                disposables.add(observeState()
                                  .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                  .subscribe());
                // The fact-sync job is scheduled only when tracking turns on, and cancelled on the
                // off path below.
                jobScheduler.scheduleJourneyIntentFactSync();
            } else {
                tracker.stop();
                // After the tracker stops, the feed is reloaded on an io thread without waiting
                // for it to finish.
                disposables.add(stateSource.loadFeed()
                                  .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                  .subscribe());
                jobScheduler.cancelJourneyIntentFactSync();
            }
        }
    }

    /**
     * Check the current tracking status.
     *
     * @return the current activation status
     */
    public boolean isTracking() {
        // Locks the same monitor as setTracking, so it reports the state either before or after a
        // start or stop, not during it.
        synchronized (tracker) {
            return tracker.isRunning();
        }
    }

    /**
     * Cold: nothing happens until the Completable is subscribed, and each subscription calls
     * refreshIntents once.
     */
    public io.reactivex.Completable observeState() {
        return io.reactivex.Completable.fromAction(tracker::refreshIntents);
    }

}
