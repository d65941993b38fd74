/*
 * Holds one zoom range and the address format used within it; DropPinConfig treats the range as
 * half-open, from inclusive and to exclusive. Values come from the JSON keys "from", "to" and
 * "address_format".
 */
package com.cyletec.core.data.config;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DropPinAddressConfig {
    @SerializedName("address_format")
    private final String addressFormat;
    @SerializedName("from")
    private final float zoomLevelFrom;
    @SerializedName("to")
    private final float zoomLevelTo;

    public DropPinAddressConfig(float zoomLevelFrom, float zoomLevelTo, String addressFormat) {
        // Rejects a null format when built directly.
        Intrinsics.checkParameterIsNotNull(addressFormat, "addressFormat");
        this.zoomLevelFrom = zoomLevelFrom;
        this.zoomLevelTo = zoomLevelTo;
        this.addressFormat = addressFormat;
    }

    public final String getAddressFormat() {
        return this.addressFormat;
    }

    public final float getZoomLevelFrom() {
        return this.zoomLevelFrom;
    }

    public final float getZoomLevelTo() {
        return this.zoomLevelTo;
    }
}
