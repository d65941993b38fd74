/*
 * Kinds of place a walking route can lead to, including unknown.
 */
package com.cyletec.map.data.model;

public enum WalkingTargetType {
    SHARED_VEHICLE_LOCATION,
    MOBILITY_STATION,
    PUBLIC_TRANSPORT_STATION,
    UNKNOWN,
}
