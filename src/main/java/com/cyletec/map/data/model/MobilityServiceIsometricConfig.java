/*
 * A Gson-mapped entry that pairs a float range with a sizeType string from the "range" and
 * "size_type" keys. The constructor rejects a null sizeType. range has no bounds check, so zero or
 * negative values pass through.
 */
package com.cyletec.map.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MobilityServiceIsometricConfig {
    @SerializedName("range")
    private final float range;
    @SerializedName("size_type")
    private final String sizeType;

    public MobilityServiceIsometricConfig(float range, String sizeType) {
        Intrinsics.checkParameterIsNotNull(sizeType, "sizeType");
        this.range = range;
        this.sizeType = sizeType;
    }

    public final float getRange() {
        return this.range;
    }

    public final String getSizeType() {
        return this.sizeType;
    }
}
