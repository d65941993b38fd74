package com.cyletec.upstream.model;

import com.google.gson.annotations.SerializedName;

public enum UpstreamUsageModel {
    /**
     * Vehicles must be returned to the station where they have been rented.
     */
    @SerializedName("RETURN_TO_STATION")
    RETURN_TO_STATION,
    /**
     * Vehicles can be returned at another station than where they have been rented.
     */
    @SerializedName("ONE_WAY")
    ONE_WAY,
    /**
     * Rented vehicles are not allocated to any station.
     */
    @SerializedName("FREE_FLOATING")
    FREE_FLOATING
}
