/*
 * Ranks traffic severity in four levels; when reading VERY_HIGH, Gson also accepts "VERY HIGH"
 * with a space.
 */
package com.cyletec.model.domain.mobility;

import com.google.gson.annotations.SerializedName;

/**
 * Traffic severity enum.
 */
public enum TrafficSeverity {

    @SerializedName(value = "VERY_HIGH", alternate = "VERY HIGH")
    VERY_HIGH,

    @SerializedName("HIGH")
    HIGH,

    @SerializedName("MEDIUM")
    MEDIUM,

    @SerializedName("LOW")
    LOW,
}
