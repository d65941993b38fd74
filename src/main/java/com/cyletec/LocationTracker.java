package com.cyletec;

import android.location.Location;

/**
 * LocationTracker defines a functionality to track user location.
 */
public interface LocationTracker {

    /**
     * Starts tracking a user location.
     */
    io.reactivex.Completable startTracking();

    /**
     * Filters out locations that are not acceptable
     * @param location location item
     * @return filtered location
     */
    io.reactivex.Maybe<Location> filterLocation(Location location );

    /**
     * Reports whether the given location falls inside a geofence.
     */
    io.reactivex.Single<Boolean> isInsideGeofence( Location location );
}
