package com.cyletec;

import com.cyletec.model.domain.Coordinate;

/**
 * Where the user dwells: the centre and accuracy of the dwell geofence and when the dwell began.
 * NONE stands for "not dwelling anywhere".
 */
public class GeofenceState {

    public static final GeofenceState NONE = new GeofenceState(null, 0f, 0L);

    private final Coordinate coordinate;
    private final float accuracy;
    private final long timestamp;

    public GeofenceState(Coordinate coordinate, float accuracy, long timestamp) {
        this.coordinate = coordinate;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    /** True while the user dwells in a geofence (any state but NONE). */
    public boolean isDwelling() {
        return coordinate != null;
    }

    public boolean isActive() {
        return isDwelling();
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
