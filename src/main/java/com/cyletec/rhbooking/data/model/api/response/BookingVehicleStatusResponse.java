/*
 * Gson-mapped reply to a booking status query, pairing a "success" flag with the full reservation
 * under "data"; BookingReservationKt can judge that reservation's state.
 */
package com.cyletec.rhbooking.data.model.api.response;

import com.cyletec.rhbooking.data.model.BookingReservation;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingVehicleStatusResponse {
    @SerializedName("data")
    private final BookingReservation data;
    @SerializedName("success")
    private final boolean success;

    /**
     * A null reservation makes the Kotlin check throw before either field is assigned.
     */
    public BookingVehicleStatusResponse(boolean success, BookingReservation data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.success = success;
        this.data = data;
    }

    public final BookingReservation getData() {
        return this.data;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
