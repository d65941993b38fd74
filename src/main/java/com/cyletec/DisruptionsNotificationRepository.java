package com.cyletec;

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;

public interface DisruptionsNotificationRepository {
    /**
     * Updating returns a DisruptionsNotificationState, the same type the getters return.
     */
    g.a.e0<DisruptionsNotificationState> updateNotificationState(boolean isEnabled);

    g.a.e0<DisruptionsNotificationState> getNotificationState();

    g.a.e0<DisruptionsNotificationState> getNotificationStateAt(long timestamp);
}
