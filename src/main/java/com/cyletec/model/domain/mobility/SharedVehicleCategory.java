/*
 * Lists the vehicle kinds, each with a JSON name identical to its constant. SharedVehicle parcels
 * them by ordinal, so constant order matters.
 */
package com.cyletec.model.domain.mobility;

import com.google.gson.annotations.SerializedName;

public enum SharedVehicleCategory {
    @SerializedName("CAR")
    CAR,
    @SerializedName("E_CAR")
    E_CAR,
    @SerializedName("BIKE")
    BIKE,
    @SerializedName("E_BIKE")
    E_BIKE,
    @SerializedName("E_SCOOTER")
    E_SCOOTER,
    @SerializedName("E_MOTORBIKE")
    E_MOTORBIKE
}
