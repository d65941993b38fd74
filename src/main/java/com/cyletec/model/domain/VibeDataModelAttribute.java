/*
 * Names attribute keys as enum constants; the constants carry no values or methods, so each key is
 * identified only by its constant name and ordinal.
 */
package com.cyletec.model.domain;

/**
 * A listing of attribute keys.
 */

@SuppressWarnings("unused")
public enum VibeDataModelAttribute {
    BOOKMARK_ORIGIN,
    BOOKMARK_ID,
    COACH_ID,
    COACH_NUMBER,
    COACH_ZONE,
    GTFS_TRIP_ID,

    HAFAS_ALTERNATIVE_JOURNEY,
    HAFAS_CTX_RECON,
    HAFAS_INDIVIDUAL_CHANGE_TIME_JOURNEY,
    HAFAS_JOURNEY_DETAIL_REF_RESPONSE,

    // Indoors
    INDOOR_LAT,
    INDOOR_LEVEL,
    INDOOR_LON,

    INTENT_PAUSED,
    INTENT_SNOOZED_FOR,
    LANGUAGE,
    MATCHED_BEACON_ID,
    ROUTING_SERVICE,
    TRAVEL_CLASS,
    LIVETICKER_STATUS,
    SERVICES,
    TRACE_ID,
    PARENT_JOURNEY_ID,
    NUM_STARTING_LEGS_REPLACED
}
