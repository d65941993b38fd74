/*
 * Identifies a reservation to cancel by provider id and reservation id, with the same shape and
 * JSON keys as the status request.
 */
package com.cyletec.rhbooking.data.model.api.request;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CancelBookingRequest {
    @SerializedName("providerId")
    private final String providerId;
    @SerializedName("reservationId")
    private final String reservationId;

    /**
     * Both ids are required; a null one throws with the parameter name before any field is set.
     */
    public CancelBookingRequest(String providerId2, String reservationId2) {
        Intrinsics.checkParameterIsNotNull(providerId2, "providerId");
        Intrinsics.checkParameterIsNotNull(reservationId2, "reservationId");
        this.providerId = providerId2;
        this.reservationId = reservationId2;
    }

    public final String getProviderId() {
        return this.providerId;
    }

    public final String getReservationId() {
        return this.reservationId;
    }
}
