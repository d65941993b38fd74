/*
 * Keeps the current travel-assistance state in step with bookmarked journeys. Writes to the
 * journey_bookmark and fact tables, app foreground events and the settings store's active flag all
 * lead to refreshAssistance. A refresh loads the day's journeys, narrows them to bookmarked ones
 * and picks one to assist with. The result is stored in the AssistanceStateHolder, and an update
 * notification is published only when it differs from the stored state. A main-thread timer
 * repeats the refresh once the chosen journey's arrival plus the configured finish delay has
 * passed; setActive(false) clears the state and cancels that timer.
 */
package com.cyletec;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import com.cyletec.common.state.AppLifecycleNotifier;
import com.cyletec.internal.SettingsStore;
import com.cyletec.model.api.notification.AssistanceJourneyUpdatedNotificationInfo;
import com.cyletec.model.domain.Fact;
import com.cyletec.model.domain.FactLabel;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.assistance.AssistanceStateConfig;
import com.cyletec.model.domain.journey.VibeJourney;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Semaphore;

public class AssistanceStateManager {
    /**
     * Supplies the journeys labelled as bookmarked, which resolveJourneys uses to narrow the day's
     * journeys.
     */
    private final JourneyRepository factRepository;
    private final BookmarkRepository bookmarkRepository;
    private final AssistanceStateHolder assistanceStore;
    private final SdkEventDispatcher notifier;
    private final SettingsStore connectionState;
    /**
     * Holds the two constructor subscriptions plus each in-flight refresh; a refresh removes
     * itself from here when it ends.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Carries the delayed re-refresh posted by scheduleFinish; its pending callbacks are all
     * removed when a new finish is scheduled or assistance is switched off.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the limit of one refresh at a time applies across every instance of this class,
     * not just this one.
     */
    private static final Semaphore refreshSemaphore = new Semaphore(1);
    private AssistanceStateConfig assistanceConfig = new AssistanceStateConfig();
    /**
     * Starts false, so no refresh runs until the settings store reports active and
     * onConnectionChanged calls setActive(true).
     */
    private boolean assistanceActive;

    public AssistanceStateManager(@NonNull AppLifecycleNotifier appVisibilityTracker,
                                  @NonNull BookmarkRepository bookmarkRepository,
                                  @NonNull JourneyRepository factRepository,
                                  @NonNull AssistanceStateHolder assistanceStateHolder,
                                  @NonNull SdkEventDispatcher notifier,
                                  @NonNull InvalidationTracker observer,
                                  @NonNull SettingsStore connectionState) {
        this.bookmarkRepository = bookmarkRepository;
        this.factRepository = factRepository;
        this.assistanceStore = assistanceStateHolder;
        this.notifier = notifier;
        this.connectionState = connectionState;
        // Any write to either table triggers a refresh; refreshAssistance returns at once while
        // assistance is inactive.
        observer.addObserver(new InvalidationTracker.Observer("journey_bookmark", "fact") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
                refreshAssistance();
            }
        });
        // Foreground and settings events are handled on the io scheduler; an error reaching the
        // empty handlers ends that subscription without further effect.
        disposables.add(appVisibilityTracker
                .observeForeground()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::handleForeground, AssistanceStateManager::handleForegroundError));

        disposables.add(connectionState.observeActive()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onConnectionChanged, AssistanceStateManager::handleConnectionError));
    }

    public void setAssistanceConfig(AssistanceStateConfig config) {
        assistanceConfig = config;
    }

    /**
     * Switching off stores NO_ASSISTANCE and drops every pending main-handler callback, so a
     * scheduled refresh cannot fire afterwards; switching on only sets the flag, and the caller
     * must start a refresh itself.
     */
    void setActive(boolean active) {
        synchronized (this) {
            if (active) {
                assistanceActive = true;
            } else {
                assistanceActive = false;
                assistanceStore.setAssistanceState(AssistanceState.NO_ASSISTANCE);
                mainHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public AssistanceState getAssistanceState() {
        return assistanceStore.getAssistanceState();
    }

    /**
     * Each call registers its SerialDisposable in disposables and removes it in doFinally, so
     * finished refreshes do not pile up. If another refresh holds the semaphore, the Maybe
     * completes empty, no load runs and onRefreshDone is still called.
     */
    public void refreshAssistance() {
        if (!assistanceActive) {
            return;
        }
        io.reactivex.disposables.SerialDisposable refresh = new io.reactivex.disposables.SerialDisposable();
        disposables.add(refresh);
        refresh.set(
                io.reactivex.Maybe.create(AssistanceStateManager::acquireRefreshSlot)
                        .flatMapCompletable(this::loadGuarded)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doFinally(() -> disposables.delete(refresh))
                        .subscribe(AssistanceStateManager::onRefreshDone, AssistanceStateManager::handleRefreshError)
        );
    }

    /**
     * The time captured here is reused for journey selection and for the finish timer. The
     * bookmark repository is asked for the journeys of the day at now plus the finish delay.
     */
    io.reactivex.Completable loadAssistance() {
        org.joda.time.DateTime now = org.joda.time.DateTime.now();
        org.joda.time.DateTime end = now.plus(assistanceConfig.getAssistanceFinishesAfterJourneyArrivalMilliseconds());
        return bookmarkRepository.getJourneysForDay(end)
                .flatMap(this::resolveJourneys)
                .flatMapCompletable(journeys -> loadForTime(now, journeys));
    }

    private static boolean containsJourney(List<String> journeyIds, VibeJourney journey) {
        return journeyIds.contains(journey.getId());
    }

    // Lets only one refresh run at a time; completes empty while another one holds the permit
    private static void acquireRefreshSlot(io.reactivex.MaybeEmitter emitter) throws Exception {
        // tryAcquire never blocks, so a concurrent refresh is dropped instead of queued; the
        // permit is released only by loadGuarded.
        if (refreshSemaphore.tryAcquire()) {
            emitter.onSuccess(true);
        } else {
            emitter.onComplete();
        }
    }

    private io.reactivex.CompletableSource loadGuarded(Object ignored) throws Exception {
        // The release runs on completion, error or disposal of the load, so a failed or cancelled
        // refresh cannot keep the permit.
        return loadAssistance().doFinally(refreshSemaphore::release);
    }

    private io.reactivex.SingleSource<List<VibeJourney>> resolveJourneys(List<VibeJourney> journeys) throws Exception {
        // Pairs the ids of the day's journeys with the journeys carrying the bookmarked-journey
        // label; both sources must succeed before selectJourneys runs.
        return io.reactivex.Observable.fromIterable(journeys)
                .map(Fact::getId)
                .toList()
                .zipWith(factRepository.getJourneys(FactLabel.BOOKMARKED_JOURNEY.getLabel()),
                        (factIds, favoriteIds) -> selectJourneys(journeys, factIds, favoriteIds));
    }

    private io.reactivex.CompletableSource loadForTime(org.joda.time.DateTime now, List<VibeJourney> activeJourneys) throws Exception {
        return io.reactivex.Completable.fromAction(() -> updateAssistance(activeJourneys, now));
    }

    private static List<VibeJourney> selectJourneys(List<VibeJourney> journeys, List<String> factsOfJourneysOfInterest, List<VibeJourney> favoriteIds) {
        // With no bookmarked journeys, every journey of the day is kept. Otherwise only bookmarked
        // journeys whose id also appears in the day list are kept. Example: day ids [a, b] with
        // bookmarks [b, c] give [b].
        return favoriteIds.isEmpty()
                ? journeys
                : ListUtils.filterList(favoriteIds, journey -> containsJourney(factsOfJourneysOfInterest, journey));
    }

    private void updateAssistance(List<VibeJourney> activeJourneys, org.joda.time.DateTime now) throws Exception {
        long nowMs = now.getMillis();
        VibeJourney current = null;
        long bestTimeToDeparture = Long.MAX_VALUE;
        // Takes the first journey whose planned departure is now or already past and stops there;
        // otherwise it keeps the one departing soonest, with ties going to the earlier entry.
        // Example: now 1000 with departures 1500 then 1200 picks 1200, which is 200 ms away.
        for (VibeJourney journey : activeJourneys) {
            if (nowMs >= journey.getDepartureTimestampPlanned()) {
                current = journey;
                break;
            }
            long timeToDeparture = journey.getDepartureTimestampPlanned() - nowMs;
            if (timeToDeparture < bestTimeToDeparture) {
                bestTimeToDeparture = timeToDeparture;
                current = journey;
            }
        }
        // An empty list leaves current null, which gives a state with neither a journey nor a
        // bookmark id.
        String bookmarkId = current != null ? current.getBookmarkId() : null;
        AssistanceState result = new AssistanceState(current, bookmarkId);
        synchronized (this) {
            // This check is repeated under the lock, so a result computed before assistance was
            // switched off is dropped instead of overwriting NO_ASSISTANCE.
            if (!assistanceActive) {
                return;
            }
            boolean changed = !Objects.equals(assistanceStore.getAssistanceState(), result);
            assistanceStore.setAssistanceState(result);
            // The finish timer is rescheduled on every refresh, even when the state is unchanged;
            // the notification goes out only on a change.
            scheduleFinish(current, now.getMillis());
            if (changed) {
                notifier.publish(new AssistanceJourneyUpdatedNotificationInfo(assistanceStore.getAssistanceState()));
            }
        }
    }

    private void scheduleFinish(VibeJourney current, long now) {
        mainHandler.removeCallbacksAndMessages(null);
        if (current == null) return;
        // The delay is arrival plus finish delay minus now. Example: arrival 10000, delay 600000
        // and now 5000 give 605000 ms. A negative result makes the handler run the refresh as soon
        // as it can.
        long scheduleTimeout = current.getArrivalTimestamp()
                + assistanceConfig.getAssistanceFinishesAfterJourneyArrivalMilliseconds()
                - now;
        mainHandler.postDelayed(this::refreshAssistance, scheduleTimeout);
    }

    private static void onRefreshDone() throws Exception {
    }

    private static void handleForegroundError(Throwable ignored) throws Exception {
    }

    /**
     * Only entering the foreground triggers a refresh, and only while both the settings store and
     * this manager are active.
     */
    private void handleForeground(boolean isForeground) {
        if (isForeground) {
            if (connectionState.isActive() && assistanceActive) refreshAssistance();
        }
    }

    private static void handleConnectionError(Throwable ignored) throws Exception {
    }

    /**
     * Runs under the instance lock. When switching off, listeners are notified only if the stored
     * state was not the NO_ASSISTANCE instance, so repeated off events publish at most once.
     */
    private void onConnectionChanged(boolean active) {
        synchronized (this) {
            if (active) {
                setActive(true);
                refreshAssistance();
            } else {
                boolean sendEvent = assistanceStore.getAssistanceState() != AssistanceState.NO_ASSISTANCE;
                setActive(false);
                if (sendEvent) {
                    notifier.publish(new AssistanceJourneyUpdatedNotificationInfo(AssistanceState.NO_ASSISTANCE));
                }
            }
        }
    }

    private static void handleRefreshError(Throwable ignored) throws Exception {
    }
}
