/*
 * Gives each map marker layer a fixed z-index value. Callers read the number through getValue
 * rather than the enum's ordinal.
 */
package com.cyletec.map.marker;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

@GeneratedJacocoIgnore
public enum MarkerLayerZIndex {
    /**
     * The values are not unique and do not follow declaration order. For example,
     * DEPARTURE_PLATFORM, TRANSPORT_STATION and DROP_PIN all use 6, and
     * ASSISTANCE_MIDDLE_STATION_ICON uses 18, the same as ON_LEG.
     */
    TRANSIT_ROUTES(1f),
    MY_LOCATION(2f),
    MOBILITY_STATION(3f),
    SHARED_LOCATION_STATION(4f),
    DEPARTURE_STATION_MARKER(5f),
    DEPARTURE_PLATFORM(6f),
    TRANSPORT_STATION(6f),
    INTERMEDIATE_STATION(11f),
    DROP_PIN(6f),
    HIGHLIGHTED_STATION(7f),
    ASSISTANCE_MIDDLE_STATION_ICON(18f),
    VEHICLE(9f),
    ASSISTANCE_START_STOP_STATION_ICON(10f),
    ASSISTANCE_FOCUS_LEG_STATION_ICON(9f),
    ASSISTANCE_MIDDLE_STATION_LABEL(9f),
    ASSISTANCE_START_STOP_STATION_LABEL(12f),
    ENTRY_EXIT(13f),
    JOURNEY_DURATION(13f),
    WALKING_LEG(14f),
    DEPARTURE_INFORMATION(15f),
    BEFORE_LEG(16f),
    ON_LEG_LOCATION_UNKNOWN(17f),
    ON_LEG(18f),
    ALTERNATIVE_LEG(19f),
    CONGESTION_LEG(20f);

    private final float value;

    MarkerLayerZIndex(float value) {
        this.value = value;
    }

    public final float getValue() {
        return value;
    }
}
