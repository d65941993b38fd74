/*
 * Request body cancelling one reservation, with the same two required fields and JSON keys as
 * BookingStatusRequest: provider id and reservation id. The constructor rejects null for either,
 * checking providerId first. Empty strings are accepted.
 */
package com.cyletec.rhbooking.data.model.api.request;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CancelBookingRequest {
    @SerializedName("providerId")
    private final String providerId;
    @SerializedName("reservationId")
    private final String reservationId;

    public CancelBookingRequest(String providerId, String reservationId) {
        Intrinsics.checkParameterIsNotNull(providerId, "providerId");
        Intrinsics.checkParameterIsNotNull(reservationId, "reservationId");
        this.providerId = providerId;
        this.reservationId = reservationId;
    }

    public final String getProviderId() {
        return this.providerId;
    }

    public final String getReservationId() {
        return this.reservationId;
    }
}
