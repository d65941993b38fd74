package com.cyletec.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Describes a level of confidence.
 */
public enum Confidence {
    /**
     * Gson also reads the lowercase names but always writes the uppercase value.
     */
    @SerializedName(value = "UNKNOWN", alternate = {"unknown"})
    UNKNOWN,

    @SuppressWarnings("unused") // part of API
    @SerializedName(value = "UNLIKELY", alternate = {"unlikely"})
    UNLIKELY,

    @SuppressWarnings("unused") // part of API
    @SerializedName(value = "LIKELY", alternate = {"likely"})
    LIKELY,

    @SuppressWarnings("unused") // part of API
    @SerializedName(value = "CERTAIN", alternate = {"certain"})
    CERTAIN
}
