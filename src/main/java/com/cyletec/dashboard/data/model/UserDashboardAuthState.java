package com.cyletec.dashboard.data.model;

/**
 * Possible states returned after dashboard sign in request.
 */
public enum UserDashboardAuthState {
    /**
     * Three outcomes, and any switch over this enum must handle all three.
     */
    ACCESS_GRANT,
    ACCESS_DENIED,
    REQUEST_FAIL
}
