/*
 * Lists upstream order states, each read by Gson from its own name in JSON.
 */
package com.cyletec.upstream.model;

import com.google.gson.annotations.SerializedName;

public enum UpstreamOrderState {
    @SerializedName("CREATED")
    CREATED,
    @SerializedName("ACTIVE")
    ACTIVE,
    @SerializedName("FINISHED")
    FINISHED,
    /**
     * PENDING in JSON also maps to this constant.
     */
    @SerializedName(value = "PROCESSING", alternate = "PENDING")
    PROCESSING,
    @SerializedName("FAILED")
    FAILED,
    @SerializedName("CANCELED")
    CANCELED
}
