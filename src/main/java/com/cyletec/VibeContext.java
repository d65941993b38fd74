/*
 * Implements the SDK Context by running check-in and check-out as RxJava Completable chains and by
 * passing queries and config to the injected collaborators. Each chain first reads the current
 * flag from observeSensingEnabled() and fails with IllegalStateException if the user is in the
 * wrong state. It then subscribes to a waypoint Single from WaypointResolver and applies it.
 * Finally it updates MonitoringState when the strategy is CHECK_IN. RequestSubscriber receives the
 * finished chain together with the callback. The query methods block the caller until their
 * streams emit.
 */
package com.cyletec;

import android.location.Location;

import com.cyletec.common.state.MonitoringState;
import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.assistance.AssistanceStateConfig;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.context.WaypointRequest;
import com.cyletec.model.domain.timeline.Waypoint;
import com.cyletec.model.domain.timeline.WaypointType;
import com.cyletec.sensing.location.LocationSensor;
import com.cyletec.vibe.Context;

public class VibeContext implements Context {
    private final SessionHolder userStateProvider;
    private final LocationSensor locationProvider;
    private final WaypointResolver waypointService;
    private final TimelineStateManager checkInRepository;
    private final MonitoringState monitoringState;
    private final AssistanceStateManager assistanceHolder;

    VibeContext(SessionHolder userStateProvider,
                LocationSensor locationProvider,
                WaypointResolver waypointService,
                TimelineStateManager checkInRepository,
                MonitoringState monitoringState,
                AssistanceStateManager assistanceHolder) {
        this.userStateProvider = userStateProvider;
        this.locationProvider = locationProvider;
        this.waypointService = waypointService;
        this.checkInRepository = checkInRepository;
        this.monitoringState = monitoringState;
        this.assistanceHolder = assistanceHolder;
    }

    /**
     * Guard for check-in, despite its name: it takes only the first flag, so later changes do not
     * affect this request, and an empty stream fails with NoSuchElementException.
     */
    private io.reactivex.Completable awaitCheckedIn() {
        return checkInRepository.observeSensingEnabled()
                .firstOrError()
                .flatMapCompletable(this::checkNotCheckedIn);
    }

    /**
     * Guard for check-out: completes only when the first flag is true.
     */
    private io.reactivex.Completable awaitCheckedOut() {
        return checkInRepository.observeSensingEnabled()
                .firstOrError()
                .flatMapCompletable(VibeContext::checkNotCheckedOut);
    }

    private static io.reactivex.CompletableSource checkNotCheckedOut(Boolean isCheckedIn) {
        return io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> verifyCheckedIn(isCheckedIn, emitter));
    }

    private io.reactivex.CompletableSource checkNotCheckedIn(Boolean isCheckedIn) {
        return io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> verifyNotCheckedIn(isCheckedIn, emitter));
    }

    /**
     * Check-in is allowed when the user is not checked in and monitoring is either active or not
     * CONTINUOUS. For example, CONTINUOUS with inactive monitoring fails with the resume message.
     */
    private void verifyNotCheckedIn(Boolean isCheckedIn, io.reactivex.CompletableEmitter emitter) throws Exception {
        if (isCheckedIn) {
            emitter.onError(new IllegalStateException("User is already checked in"));
            return;
        }

        if (monitoringState.isActive() || monitoringState.getMonitoringStrategy() != MonitoringStrategy.CONTINUOUS) {
            emitter.onComplete();
        } else {
            emitter.onError(new IllegalStateException("SDK is not in active state, must first resume before checking in"));
        }
    }

    private static void verifyCheckedIn(Boolean isCheckedIn, io.reactivex.CompletableEmitter emitter) throws Exception {
        if (isCheckedIn) {
            emitter.onComplete();
        } else {
            emitter.onError(new IllegalStateException("User is not checked in"));
        }
    }

    /**
     * Ignores the waypoint and clears the check-in state; the Single is still subscribed, so a
     * waypoint failure stops the check-out before clearState.
     */
    private io.reactivex.CompletableSource submitWaypoint(Waypoint request) throws Exception {
        return checkInRepository.clearState();
    }

    /**
     * Identity pass-through, called from inside Single.defer.
     */
    private static io.reactivex.SingleSource<Waypoint> waypointSourceForCheckOut(io.reactivex.Single<Waypoint> waypointSource) throws Exception {
        return waypointSource;
    }

    private static io.reactivex.SingleSource<Waypoint> waypointSourceForCheckIn(io.reactivex.Single<Waypoint> waypointSource) throws Exception {
        return waypointSource;
    }

    /**
     * Only the CHECK_IN strategy reacts to a successful check-in.
     */
    private void resetCheckIn() {
        if (monitoringState.getMonitoringStrategy() == MonitoringStrategy.CHECK_IN) {
            monitoringState.onCheckIn();
        }
    }

    /**
     * fromTime is autoboxed from a primitive long by the caller, so the null branch never applies
     * here; the checkOut overloads without a time pass 0.
     */
    private void updateCheckInTime(Long fromTime) throws Exception {
        if (monitoringState.getMonitoringStrategy() == MonitoringStrategy.CHECK_IN) {
            monitoringState.isActiveFor((fromTime != null) ? fromTime : 0);
        }
    }

    private void submitCheckIn(io.reactivex.Single<Waypoint> waypointSource, ApiCallback<Void> callback) {
        // Steps run in order and stop at the first error: the guard, then the waypoint, then
        // updateWaypoint, then resetCheckIn. Monitoring state therefore changes only after the
        // waypoint is stored.
        io.reactivex.Completable checkIn = awaitCheckedIn()
                .andThen(io.reactivex.Single.defer(() -> waypointSourceForCheckIn(waypointSource)))
                .flatMapCompletable((io.reactivex.functions.Function<Waypoint, io.reactivex.Completable>) checkInRepository::updateWaypoint)
                .andThen(io.reactivex.Completable.fromAction(this::resetCheckIn));

        RequestSubscriber.subscribeCompletable(checkIn, callback);
    }

    private void submitCheckOutWithTime(io.reactivex.Single<Waypoint> waypointSource, long checkInTime, ApiCallback<Void> callback) {
        // Same order as check-in, but the waypoint only gates clearState, and checkInTime reaches
        // updateCheckInTime last.
        io.reactivex.Completable checkIn = awaitCheckedOut()
                .andThen(io.reactivex.Single.defer(() -> waypointSourceForCheckOut(waypointSource)))
                .flatMapCompletable(this::submitWaypoint)
                .andThen(io.reactivex.Completable.fromAction(() -> updateCheckInTime(checkInTime)));

        RequestSubscriber.subscribeCompletable(checkIn, callback);
    }

    @Override
    public void checkIn(ApiCallback<Void> callback) {
        // The returned Single is subscribed only after the guard in submitCheckIn completes.
        submitCheckIn(waypointService.fetchWaypoint(WaypointType.CHECK_IN, null), callback);
    }

    @Override
    public void checkIn(WaypointRequest request, ApiCallback<Void> callback) {
        submitCheckIn(waypointService.fetchWaypoint(WaypointType.CHECK_IN, request), callback);
    }

    @Override
    public void checkOut(long checkInTime, ApiCallback<Void> callback) {
        submitCheckOutWithTime(waypointService.fetchWaypoint(WaypointType.CHECK_OUT, null), checkInTime, callback);
    }

    @Override
    public void checkOut(long checkInTime, WaypointRequest request, ApiCallback<Void> callback) {
        submitCheckOutWithTime(waypointService.fetchWaypoint(WaypointType.CHECK_OUT, request), checkInTime, callback);
    }

    @Override
    public void checkOut(ApiCallback<Void> callback) {
        // Without a time, 0 is passed as the check-in time.
        submitCheckOutWithTime(waypointService.fetchWaypoint(WaypointType.CHECK_OUT, null), 0, callback);
    }

    @Override
    public void checkOut(WaypointRequest request, ApiCallback<Void> callback) {
        submitCheckOutWithTime(waypointService.fetchWaypoint(WaypointType.CHECK_OUT, request), 0, callback);
    }

    @Override
    public AssistanceState getAssistanceState() {
        return assistanceHolder.getAssistanceState();
    }

    @Override
    public Location getDeviceLocation() {
        // Blocks the calling thread until observeLocation() yields a value.
        return (Location) locationProvider.observeLocation().blockingGet();
    }

    @Override
    public UserStateInfo getUserState() {
        return userStateProvider.getSession().currentState();
    }

    @Override
    public boolean isUserCheckedIn() {
        // Blocks until the flag stream emits, returning the same first value the check-in and
        // check-out guards read.
        return checkInRepository.observeSensingEnabled().blockingFirst();
    }

    @Override
    public void setAssistanceStateConfig(AssistanceStateConfig config) {
        assistanceHolder.setAssistanceConfig(config);
    }
}
