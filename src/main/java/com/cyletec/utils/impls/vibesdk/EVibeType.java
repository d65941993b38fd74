package com.cyletec.utils.impls.vibesdk;

/**
 * Vibe kinds from BEFORE_JOURNEY through LEG and POI to ARRIVAL, plus UNKNOWN.
 */
public enum EVibeType {
    BEFORE_JOURNEY,
    LEG,
    POI,
    LAST_POI,
    ARRIVAL,
    UNKNOWN
}
