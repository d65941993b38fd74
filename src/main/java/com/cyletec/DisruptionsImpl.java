/*
 * Implements Disruptions by passing each repository Single to RequestSubscriber.subscribeSingle.
 * That call runs the Single on the IO scheduler and reports the resulting
 * DisruptionsNotificationState, or the error, to the callback on the Android main thread.
 */
package com.cyletec;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;
import com.cyletec.vibe.Disruptions;

public class DisruptionsImpl implements Disruptions {

    private final DisruptionsNotificationRepository api;

    public DisruptionsImpl(DisruptionsNotificationRepository api) {
        this.api = api;
    }

    @Override
    public void getDisruptionNotificationState(ApiCallback<DisruptionsNotificationState> callback) {
        RequestSubscriber.subscribeSingle(api.getNotificationState(), callback);
    }

    @Override
    public void setDisruptionNotifications(long expirationTime, ApiCallback<DisruptionsNotificationState> callback) {
        // The expiration time is passed unchanged to getNotificationStateAt.
        RequestSubscriber.subscribeSingle(api.getNotificationStateAt(expirationTime), callback);
    }

    @Override
    public void setDisruptionNotifications(boolean enabled, ApiCallback<DisruptionsNotificationState> callback) {
        RequestSubscriber.subscribeSingle(api.updateNotificationState(enabled), callback);
    }

}
