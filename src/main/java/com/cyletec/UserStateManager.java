/*
 * Holds the user's current state in a BehaviorSubject fed by the timeline source, the external
 * tracker and repository lookups. A state whose expiry time has already passed is replaced with
 * IDLE_FALLBACK before it is stored. The first state published triggers a reset notification, and
 * each later distinct state triggers a change notification. Every distinct state also restarts an
 * expiry timer, which pushes IDLE_FALLBACK when it fires, and is then written back to the timeline
 * source.
 */
package com.cyletec;

import com.cyletec.model.api.notification.UserStateChangedNotificationInfo;
import com.cyletec.model.api.notification.UserStateResetNotificationInfo;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibePoi;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class UserStateManager {
    private final TimelineStateManager userStateSource;
    private final JourneyRepository repository;
    private final SdkEventDispatcher notifier;
    private final TimerFactory timerFactory;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Replays the latest state to new subscribers; currentState returns null until the first value
     * arrives.
     */
    private final io.reactivex.subjects.BehaviorSubject<UserStateInfo> stateSubject = io.reactivex.subjects.BehaviorSubject.create();

    private TimerFactory.ExpiryTimer expiryTimer;

    /**
     * In the third pipeline, each scheduleExpiry failure is passed to handleStreamError and then
     * completed, so one failed write-back does not end the stream for later states.
     */
    public UserStateManager(
            TimelineStateManager userStateSource,
            VibeStateTracker stateTracker,
            JourneyRepository repository,
            SdkEventDispatcher notifier,
            TimerFactory timerFactory
    ) {
        this.userStateSource = userStateSource;
        this.repository = repository;
        this.notifier = notifier;
        this.timerFactory = timerFactory;

        // publish a reset notification for the first state
        disposables.add(
                stateSubject.take(1L)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                info -> notifier.publish(new UserStateResetNotificationInfo(info)),
                                UserStateManager::handleError
                        )
        );
        // Consume internal state
        disposables.add(
                userStateSource.getUserState()
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::updateState,
                                UserStateManager::handleExpiryError
                        )
        );
        // Subscribe to state changes, drop duplicates and schedule expiration
        disposables.add(
                stateStream()
                        .subscribeOn(Schedulers.io())
                        .scan(this::onStateChanged)
                        .flatMapCompletable(
                                state -> scheduleExpiry(state)
                                        .doOnError(UserStateManager::handleStreamError)
                                        .onErrorComplete()
                        )
                        .subscribe(
                                UserStateManager::onStreamComplete,
                                UserStateManager::handleStreamError
                        )
        );
        // Consume external state as well
        stateTracker.addObserver(this::updateState);
    }

    /**
     * Accumulator for scan, called for each state after the first with the previously returned
     * state and the new one; it returns the new state so the next call compares against it.
     */
    private UserStateInfo onStateChanged(UserStateInfo before, UserStateInfo after) {
        if (!Objects.equals(before, after)) {
            // process state
            notifier.publish(new UserStateChangedNotificationInfo(before, after));
            if (after.getState() != before.getState()) {
                before.getState();
                after.getState();
            }
            VibePoi poi = after.getPoi();
            if (after.getState() == UserState.AT_POI && after.getState() != before.getState()) {
                if (poi != null) {
                    poi.getSourceId();
                    poi.getName();
                }
            }
        }
        return after;
    }

    private static void handleError(Throwable t) throws Exception {
    }

    private static void onStreamComplete() throws Exception {
    }

    private static void handleStreamError(Throwable t) throws Exception {
    }

    private static void handleExpiryError(Throwable t) throws Exception {
    }

    /**
     * distinctUntilChanged compares with equals, so pushing a state equal to the current one, such
     * as IDLE_FALLBACK twice, neither notifies nor reschedules expiry; hide keeps subscribers from
     * casting back to the subject.
     */
    private Observable<UserStateInfo> stateStream() {
        return stateSubject
                .distinctUntilChanged()
                .hide();
    }

    /**
     * Any pending timer is disposed first, so only the newest state's expiry can reset to idle.
     * Expires is read as epoch milliseconds: a value 5000 ms ahead starts a timer of about 5 s, a
     * past value starts one with zero duration that resets at once, and zero or less starts no
     * timer.
     */
    private Completable scheduleExpiry(UserStateInfo newUserState) {
        newUserState.getState();
        newUserState.getIdleReason();
        newUserState.getConfidenceScore();
        if (expiryTimer != null) {
            expiryTimer.dispose();
            expiryTimer = null;
        }
        if (newUserState.getExpires() > 0) {
            org.joda.time.DateTime expiryTimestamp = new org.joda.time.DateTime(newUserState.getExpires());
            org.joda.time.Duration duration = expiryTimestamp.isAfterNow() ? new org.joda.time.Duration(org.joda.time.DateTime.now(), expiryTimestamp) : org.joda.time.Duration.ZERO;
            expiryTimer = timerFactory.startTimer(this::resetToIdle, duration);
        }
        return userStateSource.updateUserState(newUserState);
    }

    public UserStateInfo currentState() {
        return stateSubject.getValue();
    }

    /**
     * Example: expires 0 keeps the state as given, while an expires value 1000 ms in the past
     * stores IDLE_FALLBACK instead.
     */
    void updateState(UserStateInfo newState) {
        UserStateInfo finalState = newState;
        // overwrite into idle if expired already
        if (newState.getExpires() > 0 && newState.getExpires() < System.currentTimeMillis()) {
            finalState = UserStateInfo.IDLE_FALLBACK;
        }
        finalState.getState();
        stateSubject.onNext(finalState);
    }

    /**
     * The field is cleared before emitting because, if the idle state is new, scheduleExpiry runs
     * synchronously from this onNext and would otherwise dispose the timer whose action is running
     * now.
     */
    void resetToIdle() {
        expiryTimer = null;
        stateSubject.onNext(UserStateInfo.IDLE_FALLBACK);
    }

    /**
     * Lazily reads the stored state, falling back to IDLE_FALLBACK when none is stored, and on
     * success feeds the value through updateState, so the expiry check applies and the subject is
     * updated.
     */
    public io.reactivex.Single<UserStateInfo> observeState() {
        return repository.getUserState()
                .switchIfEmpty(io.reactivex.Single.just(UserStateInfo.IDLE_FALLBACK))
                .doOnSuccess(this::updateState);
    }

}
