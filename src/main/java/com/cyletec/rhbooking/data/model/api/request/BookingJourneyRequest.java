/*
 * Describes one trip for a booking request: a departure point, an arrival point, a planned
 * departure timestamp held as a long and a timezone string, nested under the JSON keys in the
 * annotations.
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
     * Both points must be non-null or the check throws naming the parameter; the timezone may be
     * null and the timestamp is not range-checked.
     */
    public BookingJourneyRequest(BookingPOIRequest departurePoi2, BookingPOIRequest arrivalPoi2, long departureTimestampPlanned2, String departureTimezone2) {
        Intrinsics.checkParameterIsNotNull(departurePoi2, "departurePoi");
        Intrinsics.checkParameterIsNotNull(arrivalPoi2, "arrivalPoi");
        this.departurePoi = departurePoi2;
        this.arrivalPoi = arrivalPoi2;
        this.departureTimestampPlanned = departureTimestampPlanned2;
        this.departureTimezone = departureTimezone2;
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
