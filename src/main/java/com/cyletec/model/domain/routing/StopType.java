package com.cyletec.model.domain.routing;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName values match the constant names. Renaming a constant keeps the wire name only
 * while its annotation keeps the old text.
 */
public enum StopType {
    /**
     * Stand alone stop, e.g. bike or car sharing station
     */
    @SerializedName("STANDALONE")
    STANDALONE,

    /**
     * Platform in hierarchy below PARENT stop
     */
    @SerializedName("PLATFORM")
    PLATFORM,

    /**
     * Parent stop, such as a station, stop place or similar,
     * i.e. a stop containing platforms
     */
    @SerializedName("PARENT")
    PARENT,

    /**
     * Entrance/exit to a stop place or parent stop
     */
    @SerializedName("ENTRANCE_EXIT")
    ENTRANCE_EXIT,

    /**
     * Generic node anywhere within a stop; it can also exist independently outside any stop
     */
    @SerializedName("GENERIC")
    GENERIC,

    /**
     * Boarding position in a larger surface area - for example:
     * Buildings with numerous bus bays such as a bus terminal of railway station.
     */
    @SerializedName("BOARDING_AREA")
    BOARDING_AREA
}
