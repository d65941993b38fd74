/*
 * Journey kinds by origin and target, each a door or a station, plus UNKNOWN.
 */
package com.cyletec.utils.impls.vibesdk;

public enum EJourneyType {
    DOOR_TO_DOOR,
    DOOR_TO_STATION,
    STATION_TO_DOOR,
    STATION_TO_STATION,
    UNKNOWN
}
