/*
 * Trip part of a vehicle booking request. It holds the departure and arrival points, each a
 * BookingPOIRequest, the planned departure time as a long timestamp and the departure time zone as
 * a String. BookingVehicleRequest carries it under the key "journey".
 */
package com.cyletec.rhbooking.data.model.api.request;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingJourneyRequest {
    @SerializedName("arrivalPoi")
    private final BookingPOIRequest arrivalPoi;
    @SerializedName("departurePoi")
    private final BookingPOIRequest departurePoi;
    @SerializedName("departureTimestampPlanned")
    private final long departureTimestampPlanned;
    @SerializedName("departureTimezone")
    private final String departureTimezone;

    /**
     * Both points are checked for null, departure first. The time zone is not checked and may be
     * null, while the timestamp is a primitive long and cannot be.
     */
    public BookingJourneyRequest(BookingPOIRequest departurePoi, BookingPOIRequest arrivalPoi, long departureTimestampPlanned, String departureTimezone) {
        Intrinsics.checkParameterIsNotNull(departurePoi, "departurePoi");
        Intrinsics.checkParameterIsNotNull(arrivalPoi, "arrivalPoi");
        this.departurePoi = departurePoi;
        this.arrivalPoi = arrivalPoi;
        this.departureTimestampPlanned = departureTimestampPlanned;
        this.departureTimezone = departureTimezone;
    }

    public final BookingPOIRequest getArrivalPoi() {
        return this.arrivalPoi;
    }

    public final BookingPOIRequest getDeparturePoi() {
        return this.departurePoi;
    }

    public final long getDepartureTimestampPlanned() {
        return this.departureTimestampPlanned;
    }

    public final String getDepartureTimezone() {
        return this.departureTimezone;
    }
}
