package com.cyletec.model.domain.timeline;

/**
 * Enum that describes possible waypoint types.
 */
public enum WaypointType {
    /**
     * No constant has its own SerializedName, so Gson uses the constant names as the values of
     * "waypointType". Renaming a constant changes the JSON.
     */
    BE_IN,
    BE_OUT,
    CHECK_IN,
    CHECK_OUT,
    STATION_DEPARTURE,
    STATION_ARRIVAL,
    REALTIME_LOCALISATION,
    LOCATION
}
