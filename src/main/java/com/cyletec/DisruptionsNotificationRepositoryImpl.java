/*
 * Reads and updates the disruption notification state through DisruptionsApi. Each public method
 * follows one pipeline: an API call that returns a Single, then compose with
 * ApiErrors.checkSuccess, then a flatMap that takes the response's state into a new Single. The
 * read uses getDisruptions. Both writes wrap a GlobalDisruptionsNotificationState in a
 * DisruptionsNotificationState and send it with updateDisruptions.
 */
package com.cyletec;

import androidx.annotation.NonNull;

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;
import com.cyletec.model.domain.disruptions.GlobalDisruptionsNotificationState;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Implementation of the {@link DisruptionsNotificationRepository}.
 */
public class DisruptionsNotificationRepositoryImpl implements DisruptionsNotificationRepository {

    /**
     * This is the only collaborator, and the instance keeps no other state, so every call goes
     * straight to the API.
     */
    private final DisruptionsApi disruptionsApi;

    public DisruptionsNotificationRepositoryImpl(@NonNull DisruptionsApi disruptionsApi) {
        this.disruptionsApi = disruptionsApi;
    }

    /**
     * An error signalled by checkSuccess ends the Single before toStateSingle runs, so the mapper
     * never sees that response.
     */
    @Override @NonNull public Single<DisruptionsNotificationState> getNotificationState() {
        return disruptionsApi.getDisruptions()
                .compose(ApiErrors::checkSuccess)
                .flatMap(DisruptionsNotificationRepositoryImpl::toStateSingle);
    }

    @Override
    @NonNull
    public Single<DisruptionsNotificationState> getNotificationStateAt(long timeStamp) {
        // Enabled is always true here, and the caller's timestamp fills the second field;
        // updateNotificationState passes null there instead.
        GlobalDisruptionsNotificationState notificationState = new GlobalDisruptionsNotificationState(true, timeStamp);
        DisruptionsNotificationState state = new DisruptionsNotificationState(notificationState);
        // The Single emits the state read back from the server's response, not the locally built
        // state object.
        return disruptionsApi.updateDisruptions(state)
                .compose(ApiErrors::checkSuccess)
                .flatMap(DisruptionsNotificationRepositoryImpl::toSnoozedStateSingle);
    }

    @Override
    @NonNull
    public Single<DisruptionsNotificationState> updateNotificationState(boolean enabled) {
        // A null second field means a plain enable or disable carries no timestamp, unlike
        // getNotificationStateAt.
        GlobalDisruptionsNotificationState notificationState = new GlobalDisruptionsNotificationState(enabled, null);
        DisruptionsNotificationState state = new DisruptionsNotificationState(notificationState);
        return disruptionsApi.updateDisruptions(state)
                .compose(ApiErrors::checkSuccess)
                .flatMap(DisruptionsNotificationRepositoryImpl::toEnabledStateSingle);
    }

    /**
     * Wraps the response state in a Single that emits at once, which is the shape flatMap needs;
     * toEnabledStateSingle and toSnoozedStateSingle have the same body.
     */
    private static SingleSource<? extends DisruptionsNotificationState> toStateSingle(
            @NonNull DisruptionsNotificationResponse response
    ) throws Exception {
        return Single.just(response.getState());
    }

    private static SingleSource<? extends DisruptionsNotificationState> toEnabledStateSingle(
            @NonNull DisruptionsNotificationResponse response
    ) throws Exception {
        return Single.just(response.getState());
    }

    private static SingleSource<? extends DisruptionsNotificationState> toSnoozedStateSingle(
            @NonNull DisruptionsNotificationResponse response
    ) throws Exception {
        return Single.just(response.getState());
    }
}
