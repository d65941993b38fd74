/*
 * An immutable latitude/longitude pair, separate from android.location.Location; omitted
 * coordinates default to 0.0, and LocationKt converts it to a Maps LatLng.
 */
package com.cyletec.jp.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Location {

    private final double latitude;

    private final double longitude;

    public Location() {
        this(0.0, 0.0, 3, null);
    }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public Location(double latitude, double longitude, int mask, DefaultConstructorMarker marker) {
        // Bit 1 zeroes latitude and bit 2 zeroes longitude; mask 3, used by the no-argument
        // constructor, gives (0.0, 0.0).
        this((mask & 1) != 0 ? 0.0 : latitude, (mask & 2) == 0 ? longitude : 0.0);
    }
}
