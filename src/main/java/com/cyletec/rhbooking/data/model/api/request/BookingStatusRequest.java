/*
 * Request body asking for the status of one reservation, naming the provider and the reservation
 * id under the JSON keys "providerId" and "reservationId". Both values are required: the
 * constructor rejects null for either, checking providerId first.
 */
package com.cyletec.rhbooking.data.model.api.request;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingStatusRequest {
    @SerializedName("providerId")
    private final String providerId;
    @SerializedName("reservationId")
    private final String reservationId;

    public BookingStatusRequest(String providerId, String reservationId) {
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
