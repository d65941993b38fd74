package com.cyletec.model.domain.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Model to represent a frequent station.
 */
public class FrequentStation {

    @SerializedName("stationId")
    private final String stationId;

    @SerializedName("stationName")
    private final String stationName;

    /**
     * Reading accepts either stationUrl or stationURL; writing always uses stationUrl.
     */
    @SerializedName(value = "stationUrl", alternate = {"stationURL"})
    private final String stationUrl;

    /**
     * Constructs frequent station object.
     *
     * @param stationId station identifier
     * @param stationName station name
     * @param stationUrl station url
     */
    public FrequentStation(String stationId, String stationName, String stationUrl) {
        // No argument is checked; any may be null.
        this.stationId = stationId;
        this.stationName = stationName;
        this.stationUrl = stationUrl;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationUrl() {
        return stationUrl;
    }
}
