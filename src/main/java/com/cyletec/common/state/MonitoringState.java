package com.cyletec.common.state;

import com.cyletec.model.api.data.MonitoringStrategy;

/**
 * MonitoringState represents the state of Vibe with regards to monitoring.
 */
public interface MonitoringState {
    /**
     * Checks if the SDK is registered.
     *
     * @return true if the SDK is registered, otherwise false.
     */
    boolean isRegistered();

    /**
     * Check if the monitoring session is ongoing.
     *
     * @return true if the monitoring session is ongoing, otherwise false.
     */
    boolean isActive();

    /**
     * Check if the monitoring session is ongoing for the given threshold.
     *
     * @param threshold the threshold to check against.
     * @return true if the session is ongoing, otherwise false.
     */
    boolean isActiveFor(long threshold);

    /**
     * The configured monitoring strategy.
     *
     * @return monitoring strategy
     */
    MonitoringStrategy getMonitoringStrategy();

    /**
     * Is the location permission granted?
     *
     * @return location permission status
     */
    boolean hasLocationPermission();

    /**
     * The user checked in under the CHECK_IN strategy: monitoring runs from now on.
     */
    void onCheckIn();
}
