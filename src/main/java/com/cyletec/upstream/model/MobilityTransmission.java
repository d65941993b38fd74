package com.cyletec.upstream.model;

import com.google.gson.annotations.SerializedName;

/**
 * Transmission type mirror from upstream API.
 */
public enum MobilityTransmission {
    /**
     * Gson maps the upstream strings MANUAL and AUTOMATIC to these constants.
     */
    @SerializedName("MANUAL")
    MANUAL,
    @SerializedName("AUTOMATIC")
    AUTOMATIC
}
