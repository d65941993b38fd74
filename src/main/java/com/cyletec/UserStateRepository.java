/*
 * Stores the user's current state and timeline waypoints through a DAO, and exposes a sensing flag
 * derived from them. updateUserState first saves any attached journey intent and then inserts a
 * flattened snapshot. getUserState reads the snapshot back and rejoins it with its intent, or
 * returns an idle awaiting-data value when none is stored. The flag is seeded from whether stored
 * state exists; saving a waypoint sets it to true, and clearing state sets it to false.
 */
package com.cyletec;

import androidx.annotation.NonNull;

import com.cyletec.common.persistence.room.StateDao;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.timeline.Waypoint;

public final class UserStateRepository implements TimelineStateManager {
    private final StateDao userStateDao;
    private final JourneyStorage journeyIntentRepository;
    private final RequestWrapper factRepository;
    /**
     * Replays its latest value to new subscribers, but holds no value until reset() or a later
     * update emits.
     */
    private final io.reactivex.subjects.BehaviorSubject<Boolean> stateSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Returned by getUserState when the DAO has no stored item.
     */
    private static final UserStateInfo NO_INFO = new UserStateInfo(UserState.IDLE, UserStateIdleType.AWAITING_DATA,
            0.0, null, null, null, null,
            0L, null, null);

    public UserStateRepository(@NonNull StateDao userStateDao,
                               @NonNull JourneyStorage journeyIntentRepository,
                               @NonNull RequestWrapper factRepository) {
        this.userStateDao = userStateDao;
        this.journeyIntentRepository = journeyIntentRepository;
        this.factRepository = factRepository;
        // Seeds the sensing flag in the background on the io scheduler; reset() turns its own
        // errors into false, so nothing reaches this subscriber.
        reset().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }


    @Override
    public io.reactivex.Completable updateUserState(@NonNull UserStateInfo state) {
        // The intent is kept only by its id, in the slot that getPrimaryText later returns when
        // getUserState looks the intent up again.
        UserStateSnapshot stateItem = new UserStateSnapshot(state.getState(), state.getIdleReason(), state.getConfidenceScore(),
                state.getJourneyIntent() == null ? null : state.getJourneyIntent().getId(), state.getJourneyId(),
                state.getPoi(), state.getLegId(), state.getExpires(),
                state.getLocationAttributes(), state.getAttributes());
        // defer builds the intent save only at subscription. The snapshot insert starts only after
        // that save completes, so a failed save skips the insert.
        return io.reactivex.Completable.defer(() -> resolveIntent(state))
                .andThen(factRepository.wrapRequest(userStateDao.insertStateItem(stateItem)));
    }

    @Override
    public io.reactivex.Completable updateWaypoint(Waypoint waypoint) {
        return io.reactivex.Completable.fromAction(() -> saveWaypoint(waypoint))
                .andThen(io.reactivex.Completable.fromAction(this::emitTrue));
    }

    @Override
    public io.reactivex.Single<UserStateInfo> getUserState() {
        // Each stored item is joined with its intent. When the lookup is empty, the item comes
        // back with a null intent; when no item exists at all, NO_INFO is returned.
        return userStateDao.observeStateItems()
                .flatMap(item -> io.reactivex.Maybe.wrap(fetchJourneyIntent(item))
                        .map(intent -> combineState(item, intent))
                        .defaultIfEmpty(combineState(item, null)))
                .switchIfEmpty(io.reactivex.Single.just(NO_INFO));
    }

    @Override
    public io.reactivex.Observable<Boolean> observeSensingEnabled() {
        // distinctUntilChanged drops repeats, so two waypoint saves in a row emit true once; hide
        // stops callers from pushing values into the subject.
        return stateSubject.distinctUntilChanged()
                .hide();
    }

    @Override
    public io.reactivex.Completable clearState() {
        // The flag turns false only after the DAO clear succeeds.
        return io.reactivex.Completable.fromAction(userStateDao::clearState)
                .andThen(io.reactivex.Completable.fromAction(this::emitFalseDone));
    }

    @Override
    public io.reactivex.Maybe<TimelineWaypoint> observeEvents() {
        return userStateDao.observeStateRecords();
    }

    @Override
    public io.reactivex.Completable reset() {
        // A count above zero emits true and zero emits false; a failing count query emits false
        // instead of an error.
        return userStateDao.getStateCount()
                .map(UserStateRepository::hasStateItems)
                .flatMapCompletable(this::emitSensingAsync)
                .onErrorResumeNext(this::recoverFromError);
    }

    private static Boolean hasStateItems(Integer count) throws Exception {
        return count > 0;
    }

    private io.reactivex.CompletableSource recoverFromError(Throwable ignored) throws Exception {
        return io.reactivex.Completable.fromAction(this::emitFalse);
    }

    private io.reactivex.CompletableSource emitSensingAsync(Boolean sensing) throws Exception {
        return io.reactivex.Completable.fromAction(() -> emitSensing(sensing));
    }

    private io.reactivex.CompletableSource resolveIntent(@NonNull UserStateInfo info) throws Exception {
        // A state without an intent goes straight on to the insert; otherwise the intent is saved
        // with CERTAIN confidence.
        return info.getJourneyIntent() == null ? io.reactivex.Completable.complete() :
                journeyIntentRepository.saveJourneyIntents(Confidence.CERTAIN, info.getJourneyIntent());
    }

    /**
     * An item without primary text has no intent to look up; getUserState keeps it without one.
     */
    private io.reactivex.MaybeSource<VibeJourneyIntent> fetchJourneyIntent(@NonNull UserStateSnapshot item) throws Exception {
        return item.getPrimaryText() == null ? io.reactivex.Maybe.empty() :
                journeyIntentRepository.observeJourneyIntent(item.getPrimaryText());
    }

    private UserStateInfo combineState(UserStateSnapshot stateItem, VibeJourneyIntent intent) {
        return new UserStateInfo(stateItem.getUserState(), stateItem.getIdleType(),
                stateItem.getAccuracy(), stateItem.getSecondaryText(),
                intent, stateItem.getPoi(), stateItem.getSourceId(),
                stateItem.getTimestamp(), stateItem.getAttributes(), stateItem.getExtras());
    }

    private void emitSensing(Boolean sensing) throws Exception {
        stateSubject.onNext(sensing);
    }

    private void emitFalse() throws Exception {
        stateSubject.onNext(false);
    }

    private void emitFalseDone() throws Exception {
        stateSubject.onNext(false);
    }

    private void emitTrue() throws Exception {
        stateSubject.onNext(true);
    }

    private void saveWaypoint(Waypoint waypoint) throws Exception {
        // Flattens the waypoint into a TimelineWaypoint row, the kind of record observeEvents
        // reads back.
        userStateDao.insertStateRecord(new TimelineWaypoint(waypoint.getId(), waypoint.getCreatedTimestamp(), waypoint.getCreatedTimeZone(),
                waypoint.getWaypointType(), waypoint.getJourneyId(), waypoint.getPoi(),
                waypoint.getTransitMode(), waypoint.getTransitDetails()));
    }
}
