/*
 * Distance units that Gson reads from JSON strings matching each constant's name.
 */
package com.cyletec.model.domain.mobility;

import com.google.gson.annotations.SerializedName;

public enum DistanceUnit {
    @SerializedName("METERS") METERS,
    @SerializedName("KILOMETERS") KILOMETERS,
    @SerializedName("MILES") MILES;
}
