package com.cyletec;

import android.location.Location;

/**
 * LocationTracker defines a functionality to track user location.
 */
public interface LocationTracker {

    /**
     * Starts tracking a user location.
     */
    g.a.c_2 startTracking();

    /**
     * Filters out locations that are not acceptable
     * @param location location item
     * @return filtered location
     */
    g.a.o<Location> filterLocation(Location location );

    /**
     * Reports whether the given location falls inside a geofence.
     */
    g.a.e0<Boolean> isInsideGeofence( Location location );
}
