/*
 * Vehicle assigned to a reservation, given by an external id, model, description and plate number.
 * Each is a String stored under the JSON key matching its field name. Values are fixed at
 * construction and read through getters.
 */
package com.cyletec.rhbooking.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingReservationVehicle {
    @SerializedName("description")
    private final String description;
    @SerializedName("externalId")
    private final String externalId;
    @SerializedName("model")
    private final String model;
    @SerializedName("plateNumber")
    private final String plateNumber;

    /**
     * Parameter order (externalId, model, description, plateNumber) differs from field declaration
     * order. Every argument is checked for null in parameter order before any field is set.
     */
    public BookingReservationVehicle(String externalId, String model, String description, String plateNumber) {
        Intrinsics.checkParameterIsNotNull(externalId, "externalId");
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(plateNumber, "plateNumber");
        this.externalId = externalId;
        this.model = model;
        this.description = description;
        this.plateNumber = plateNumber;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getExternalId() {
        return this.externalId;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getPlateNumber() {
        return this.plateNumber;
    }
}
