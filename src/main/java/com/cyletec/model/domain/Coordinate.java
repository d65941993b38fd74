/*
 * Holds an immutable latitude and longitude in degrees, with value equality, so two instances at
 * the same position are equal and hash alike. RouteRequestPoi.Builder builds one from a pair of
 * doubles.
 */
package com.cyletec.model.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A geographic position in degrees (WGS84). Gson reads and writes it as
 * {"latitude": .., "longitude": ..}.
 */
public class Coordinate {
    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    public Coordinate(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Coordinate that = (Coordinate) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so
        // Coordinate(0.0, 8.5) does not equal Coordinate(-0.0, 8.5). This matches the bit-based
        // Double.hashCode that Objects.hash uses below.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }

    @Override
    public String toString() {
        return "Coordinate{" + latitude + ", " + longitude + '}';
    }
}
