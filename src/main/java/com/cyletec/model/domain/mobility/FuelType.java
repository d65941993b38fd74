/*
 * Fuel kinds that Gson reads from JSON strings matching each constant's name.
 */
package com.cyletec.model.domain.mobility;

import com.google.gson.annotations.SerializedName;

public enum FuelType {
    @SerializedName("PETROL") PETROL,
    @SerializedName("DIESEL") DIESEL,
    @SerializedName("ELECTRIC") ELECTRIC
}
