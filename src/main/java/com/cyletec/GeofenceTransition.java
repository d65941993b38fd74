/*
 * Maps Play Services geofence transition codes to enter, exit and dwell constants.
 */
package com.cyletec;

import com.google.android.gms.location.Geofence;

public enum GeofenceTransition {
    ENTRY( Geofence.GEOFENCE_TRANSITION_ENTER ),
    EXIT( Geofence.GEOFENCE_TRANSITION_EXIT ),
    DWELL( Geofence.GEOFENCE_TRANSITION_DWELL );

    private final int transition;

    GeofenceTransition( int transition ) {
        this.transition = transition;
    }

    /**
     * Scans the constants in a linear search and returns null for a code that matches none of
     * them, so callers must check for null.
     */
    public static GeofenceTransition fromValue( int transition ){
        GeofenceTransition[] values = GeofenceTransition.values();
        for ( GeofenceTransition value : values) {
            if( value.transition == transition )
                return value;
        }
        return null;
    }

}
