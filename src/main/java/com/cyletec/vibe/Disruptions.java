package com.cyletec.vibe;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;

/**
 * Disruptions notifications management.
 */
public interface Disruptions {

    /**
     * Enables global notifications for all lines that user made favourite.
     *
     * @param enabled  flag, indicating if notification for disruptions should be enabled or
     *                 disabled.
     * @param callback callback providing response from the server.
     */
    void setDisruptionNotifications(boolean enabled, ApiCallback<DisruptionsNotificationState> callback);

    /**
     * Enables notifications for given line.
     *
     * @param lineId   line that user wants to enable notifications for.
     * @param callback callback providing response from the server.
     */
    void setDisruptionNotifications(long lineId, ApiCallback<DisruptionsNotificationState> callback);

    /**
     * Get current notification state for user.
     *
     * @param callback callback providing response from the server.
     */
    void getDisruptionNotificationState(ApiCallback<DisruptionsNotificationState> callback);
}
