/*
 * A Gson-mapped pair of strings read from the "size_type" and "label_type" keys. The constructor
 * rejects a null sizeType but accepts a null labelType, so readers of getLabelType must handle
 * null.
 */
package com.cyletec.map.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MobilityConfig {
    @SerializedName("label_type")
    private final String labelType;
    @SerializedName("size_type")
    private final String sizeType;

    public MobilityConfig(String sizeType, String labelType) {
        Intrinsics.checkParameterIsNotNull(sizeType, "sizeType");
        this.sizeType = sizeType;
        this.labelType = labelType;
    }

    public final String getLabelType() {
        return this.labelType;
    }

    public final String getSizeType() {
        return this.sizeType;
    }
}
