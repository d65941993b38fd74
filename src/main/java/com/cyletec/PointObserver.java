package com.cyletec;

/**
 * Told each user state that JourneyNotificationManager relays.
 */
public interface PointObserver {

    void onUserStateChanged(UserState2 state);
}
