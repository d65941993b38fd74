/*
 * Parcelled by ordinal in UserStateInfo, which counts AT_POI and ON_JOURNEY_LEG as a started
 * journey.
 */
package com.cyletec.model.domain.context;

public enum UserState {
    IDLE,
    AT_POI,
    ON_JOURNEY_LEG
}
