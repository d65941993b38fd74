/*
 * Lists occupancy levels from UNKNOWN to VERY_HIGH, parsed from JSON strings of the same names;
 * VibeTransitDetails parcels them by ordinal.
 */
package com.cyletec.model.domain.journey;

import com.google.gson.annotations.SerializedName;

public enum VibeTransitOccupancy {

    @SerializedName("UNKNOWN")
    UNKNOWN,

    @SerializedName("LOW")
    LOW,

    @SerializedName("LOW_MEDIUM")
    LOW_MEDIUM,

    @SerializedName("MEDIUM")
    MEDIUM,

    @SerializedName("MEDIUM_HIGH")
    MEDIUM_HIGH,

    @SerializedName("HIGH")
    HIGH,

    @SerializedName("VERY_HIGH")
    VERY_HIGH;
}
