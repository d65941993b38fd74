/*
 * Live tracking data for a reservation: where the vehicle is now, where it is headed, and an
 * optional arrival estimate. Both locations use the shared Location domain type. The estimate is a
 * boxed Integer so that it can be absent.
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
     * Both locations are required and checked for null. The estimate is not checked, so it is the
     * only value here a reader must test for null.
     */
    public BookingReservationTracking(Location currentLocation, Location destination, Integer estimatedTimeOfArrival) {
        Intrinsics.checkParameterIsNotNull(currentLocation, "currentLocation");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        this.currentLocation = currentLocation;
        this.destination = destination;
        this.estimatedTimeOfArrival = estimatedTimeOfArrival;
    }

    /**
     * Only bit 4 of mask is tested, and it sets the estimate to null. The two locations are always
     * taken as passed.
     */
    public /* synthetic */ BookingReservationTracking(Location currentLocation, Location destination, Integer estimatedTimeOfArrival, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Delegates to the main constructor, so the location checks still run even when bit 4
        // clears the estimate.
        this(currentLocation, destination, (mask & 4) != 0 ? null : estimatedTimeOfArrival);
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
