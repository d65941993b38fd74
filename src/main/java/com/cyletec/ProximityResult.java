package com.cyletec;

/**
 * How an actual position matches a route track (RouteTrack.match): its distance to the first
 * segment in range, that segment's bearing, the bearing of the position (null when unknown) and
 * the largest distance that still matched.
 */
public final class ProximityResult {

    private final double distance;
    private final float trackBearing;
    private final Float bearing;
    private final double maxDistance;

    public ProximityResult(double distance, float trackBearing, Float bearing, double maxDistance) {
        this.distance = distance;
        this.trackBearing = trackBearing;
        this.bearing = bearing;
        this.maxDistance = maxDistance;
    }

    public double getDistance() {
        return distance;
    }

    public float getTrackBearing() {
        return trackBearing;
    }

    public Float getBearing() {
        return bearing;
    }

    public double getMaxDistance() {
        return maxDistance;
    }
}
