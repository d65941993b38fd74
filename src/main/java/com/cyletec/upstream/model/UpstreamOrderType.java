/*
 * Tells rental orders apart from reservation orders in upstream JSON.
 */
package com.cyletec.upstream.model;

import com.google.gson.annotations.SerializedName;

public enum UpstreamOrderType {
    @SerializedName("RENTAL")
    RENTAL,

    @SerializedName("RESERVATION")
    RESERVATION
}
