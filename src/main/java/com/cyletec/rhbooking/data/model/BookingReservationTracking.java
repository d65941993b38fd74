/*
 * Holds live tracking for a reservation: the current location and the destination as Location
 * objects, plus an optional Integer estimate of arrival time, each read from the JSON key in its
 * annotation.
 */
package com.cyletec.rhbooking.data.model;

import com.cyletec.model.domain.Location;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BookingReservationTracking {
    @SerializedName("currentLocation")
    private final Location currentLocation;
    @SerializedName("destination")
    private final Location destination;
    @SerializedName("estimatedTimeOfArrival")
    private final Integer estimatedTimeOfArrival;

    /**
     * Both locations must be non-null or the check throws naming the parameter; the arrival
     * estimate may be null.
     */
    public BookingReservationTracking(Location currentLocation2, Location destination2, Integer estimatedTimeOfArrival2) {
        Intrinsics.checkParameterIsNotNull(currentLocation2, "currentLocation");
        Intrinsics.checkParameterIsNotNull(destination2, "destination");
        this.currentLocation = currentLocation2;
        this.destination = destination2;
        this.estimatedTimeOfArrival = estimatedTimeOfArrival2;
    }

    /**
     * Defaulting constructor: when bit 4 of i2 is set the estimate becomes null, so i2 = 4 gives
     * (location, location2, null); other bits are ignored and both locations are still checked.
     */
    public /* synthetic */ BookingReservationTracking(Location location, Location location2, Integer num, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(location, location2, (i2 & 4) != 0 ? null : num);
    }

    public final Location getCurrentLocation() {
        return this.currentLocation;
    }

    public final Location getDestination() {
        return this.destination;
    }

    public final Integer getEstimatedTimeOfArrival() {
        return this.estimatedTimeOfArrival;
    }
}
