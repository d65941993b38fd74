/*
 * Declares eleven named back reasons, with UNKNOWN last; the shown code attaches no behaviour to
 * any of them.
 */
package com.cyletec.map.feature.nowmap;

public enum BackReason {
    JOURNEY_PREVIEW,
    DEPARTURE_LIST,
    DEPARTURE_DETAIL,
    MOBILITY_PRE_RESERVATION,
    MOBILITY_STATION,
    MOBILITY_RESERVATION_DETAIL,
    SHARED_VEHICLE_LOCATION,
    PRIVATE_JOURNEY_PLANNER,
    DROPPED_IN_LOCATION,
    INTER_MODAL_JOURNEY_PREVIEW,
    UNKNOWN
}
