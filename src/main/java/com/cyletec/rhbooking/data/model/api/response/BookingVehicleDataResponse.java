/*
 * Holds the reservation id read from the "reservationId" JSON key of a booking reply; the
 * constructor throws if handed a null id.
 */
package com.cyletec.rhbooking.data.model.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingVehicleDataResponse {
    @SerializedName("reservationId")
    private final String reservationId;

    public BookingVehicleDataResponse(String reservationId) {
        Intrinsics.checkParameterIsNotNull(reservationId, "reservationId");
        this.reservationId = reservationId;
    }

    public final String getReservationId() {
        return this.reservationId;
    }
}
