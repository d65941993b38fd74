package com.cyletec;

import androidx.annotation.NonNull;

import com.cyletec.common.persistence.room.StateDao;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.timeline.Waypoint;

/**
 * Stores user state and timeline waypoints through StateDao. It also exposes a sensing flag
 * derived from what is stored.
 */
public final class UserStateRepository implements TimelineStateManager {
    private final StateDao userStateDao;
    private final JourneyRepository2 journeyIntentRepository;
    private final RequestWrapper factRepository;
    /**
     * Holds the latest sensing flag. observeSensingEnabled passes on changes only.
     */
    private final g.a.v0.a_2<Boolean> stateSubject = g.a.v0.a_2.e();

    /**
     * Placeholder state: idle, awaiting data, confidence 0.0, no journey and timestamp 0.
     */
    private static final UserStateInfo NO_INFO = new UserStateInfo(UserState.IDLE, UserStateIdleType.AWAITING_DATA,
            0.0, null, null, null, null,
            0L, null, null);

    public UserStateRepository(@NonNull StateDao userStateDao,
                               @NonNull JourneyRepository2 journeyIntentRepository,
                               @NonNull RequestWrapper factRepository) {
        this.userStateDao = userStateDao;
        this.journeyIntentRepository = journeyIntentRepository;
        this.factRepository = factRepository;
        // Seeds the sensing flag at construction. It is true when state items exist, and false
        // when there are none or the count fails.
        reset().b(g.a.u0.b_2.b()).e();
    }


    @Override
    public g.a.c_2 updateUserState(@NonNull UserStateInfo state) {
        // The journey intent is stored by id only; the full intent is saved separately.
        UserStateSnapshot stateItem = new UserStateSnapshot(state.getState(), state.getIdleReason(), state.getConfidenceScore(),
                state.getJourneyId(), state.getJourneyIntent() == null ? null : state.getJourneyIntent().getId(),
                state.getPoi(), state.getLegId(), state.getExpires(),
                state.getLocationAttributes(), state.getAttributes());
        return factRepository.wrapRequest(userStateDao.insertStateItem(stateItem)
                .a(g.a.c_2.a(() -> resolveIntent(state))));
    }

    @Override
    public g.a.c_2 updateWaypoint(Waypoint waypoint) {
        // Saving a waypoint sets the sensing flag to true, while clearState sets it to false.
        return g.a.c_2.e(() -> saveWaypoint(waypoint))
                .a(g.a.c_2.e(this::emitTrue));
    }

    @Override
    public g.a.e0<UserStateInfo> getUserState() {
        return userStateDao.observeStateItems()
                .a(this::fetchJourneyIntent, this::combineState)
                .a(g.a.e0.b(NO_INFO));
    }

    @Override
    public g.a.v<Boolean> observeSensingEnabled() {
        return stateSubject.distinctUntilChanged()
                .hide();
    }

    @Override
    public g.a.c_2 clearState() {
        return g.a.c_2.e(userStateDao::clearState)
                .a(g.a.c_2.e(this::emitFalseDone));
    }

    @Override
    public g.a.o<TimelineWaypoint> observeEvents() {
        return userStateDao.observeStateRecords();
    }

    @Override
    public g.a.c_2 reset() {
        return userStateDao.getStateCount()
                .e(UserStateRepository::hasStateItems)
                .b(this::emitSensingAsync)
                .a(this::recoverFromError);
    }

    private static Boolean hasStateItems(Integer count) throws Exception {
        return count > 0;
    }

    private g.a.g_2 recoverFromError(Throwable ignored) throws Exception {
        return g.a.c_2.e(this::emitFalse);
    }

    private g.a.g_2 emitSensingAsync(Boolean sensing) throws Exception {
        return g.a.c_2.e(() -> emitSensing(sensing));
    }

    /**
     * An intent is saved only when present, and always with Confidence.CERTAIN.
     */
    private g.a.g_2 resolveIntent(@NonNull UserStateInfo info) throws Exception {
        return info.getJourneyIntent() == null ? g.a.c_2.h() :
                journeyIntentRepository.saveJourneyIntents(Confidence.CERTAIN, info.getJourneyIntent());
    }

    /**
     * An item without secondary text has no intent to look up.
     */
    private g.a.s fetchJourneyIntent(@NonNull UserStateSnapshot item) throws Exception {
        return item.getSecondaryText() == null ? g.a.o.f() :
                journeyIntentRepository.observeJourneyIntent(item.getSecondaryText());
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
        userStateDao.insertStateRecord(new TimelineWaypoint(waypoint.getId(), waypoint.getCreatedTimestamp(), waypoint.getCreatedTimeZone(),
                waypoint.getWaypointType(), waypoint.getJourneyId(), waypoint.getPoi(),
                waypoint.getTransitMode(), waypoint.getTransitDetails()));
    }
}
