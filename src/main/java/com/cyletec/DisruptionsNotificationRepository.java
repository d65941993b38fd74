/*
 * Reads and sets whether disruption notifications are enabled; each call emits the resulting state
 * once, and one variant asks for the state at a given timestamp.
 */
package com.cyletec;

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;

public interface DisruptionsNotificationRepository {
    io.reactivex.Single<DisruptionsNotificationState> updateNotificationState(boolean isEnabled);

    io.reactivex.Single<DisruptionsNotificationState> getNotificationState();

    io.reactivex.Single<DisruptionsNotificationState> getNotificationStateAt(long timestamp);
}
