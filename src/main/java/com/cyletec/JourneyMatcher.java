/*
 * Contract for matching a location and arrival time against a current journey that can be read and
 * replaced.
 */
package com.cyletec;

import android.location.Location;

import com.cyletec.model.domain.journey.VibeJourney;

public interface JourneyMatcher {

    JourneyTracker matchLocation(Location location, long arrivalTimestamp);

    VibeJourney getJourney();

    void setJourney(VibeJourney journey);
}
