/*
 * Circular fence given by a centre and an integer radius, mapped by Gson to latitude, longitude
 * and radius keys. contains compares the haversine distance from the centre against the radius.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.google.gson.annotations.SerializedName;

public class GeoFence {
    @SerializedName(value = "latitude")
    private final double latitude;

    @SerializedName(value = "longitude")
    private final double longitude;

    /**
     * The alternate name applies only when reading, so input may use "distance", but serialized
     * output always writes "radius".
     */
    @SerializedName(value = "radius", alternate = {"distance"})
    private final int radius;

    public GeoFence(double lat, double lon, int radius) {
        this.latitude = lat;
        this.longitude = lon;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Inclusive test: a point whose GeoUtils.haversineMeters distance equals the radius counts as
     * inside, and a radius of 0 admits only points at distance 0.
     */
    public boolean contains(Coordinate coord) {
        Coordinate coordinate = new Coordinate(this.latitude, this.longitude);
        return GeoUtils.haversineMeters(coordinate, coord) <= radius;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }
}
