/*
 * Gson-mapped booking reply pairing a "success" flag with the "data" payload that carries the new
 * reservation id.
 */
package com.cyletec.rhbooking.data.model.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingVehicleResponse {
    @SerializedName("data")
    private final BookingVehicleDataResponse data;
    @SerializedName("success")
    private final boolean success;

    /**
     * Only data is null-checked; the primitive success flag cannot be null.
     */
    public BookingVehicleResponse(boolean success, BookingVehicleDataResponse data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.success = success;
        this.data = data;
    }

    public final BookingVehicleDataResponse getData() {
        return this.data;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
