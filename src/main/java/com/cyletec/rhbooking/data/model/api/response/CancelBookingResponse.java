/*
 * Gson-mapped cancellation reply holding the provider id and reservation id under their same-named
 * JSON keys.
 */
package com.cyletec.rhbooking.data.model.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CancelBookingResponse {
    @SerializedName("providerId")
    private final String providerId;
    @SerializedName("reservationId")
    private final String reservationId;

    /**
     * Both ids must be non-null; the checks run providerId first, so a null providerId throws
     * before reservationId is examined.
     */
    public CancelBookingResponse(String providerId, String reservationId) {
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
