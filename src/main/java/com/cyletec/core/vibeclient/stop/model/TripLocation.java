/*
 * Gson-mapped coordinate pair with a sequence number, whose distance to another point is measured
 * through Android Location. Equality and hashing use lat and lon only, so points that differ just
 * in sequence are equal.
 */
package com.cyletec.core.vibeclient.stop.model;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TripLocation {

    @SerializedName("lat")
    private final double lat;

    @SerializedName("lon")
    private final double lon;

    @SerializedName("sequence")
    private final int sequence;

    /**
     * Mask 7 defaults all three arguments, giving 0.0, 0.0 and sequence 0.
     */
    public TripLocation() {
        this(0.0d, 0.0d, 0, 7, null);
    }

    public TripLocation(double lat, double lon, int sequence) {
        this.lat = lat;
        this.lon = lon;
        this.sequence = sequence;
    }

    /**
     * Mask 4 defaults only the sequence to 0 and keeps the given coordinates.
     */
    public TripLocation(double lat, double lon) {
        this(lat, lon, 0, 4, null);
    }

    // Applies default values to the arguments whose bits are set in mask
    public TripLocation(double lat, double lon, int sequence, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0.0d : lat, (mask & 2) != 0 ? 0.0d : lon, (mask & 4) != 0 ? 0 : sequence);
    }

    /**
     * The provider string only labels the Android Location; just latitude and longitude are set.
     */
    private final Location toLocation() {
        Location location = new Location("TripLocation");
        location.setLatitude(this.lat);
        location.setLongitude(this.lon);
        return location;
    }

    /**
     * Converts both points and returns Location.distanceTo, the approximate distance in meters;
     * sequence plays no part.
     */
    public final float distanceTo(TripLocation other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        return toLocation().distanceTo(other.toLocation());
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    public final int getSequence() {
        return this.sequence;
    }

    /**
     * Combines lat and lon with multiplier 31 and leaves out sequence, which keeps it consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        return (Double.hashCode(this.lat) * 31) + Double.hashCode(this.lon);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TripLocation) {
            double lat = this.lat;
            TripLocation locationObj = (TripLocation) obj;
            if (lat == locationObj.lat && this.lon == locationObj.lon) {
                return true;
            }
        }
        return false;
    }
}
