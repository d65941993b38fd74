/*
 * Names the six map states that MapStateUpdateController turns into update strategies.
 */
package com.cyletec.map.feature.nowmap;

public enum MapState {
    HnN,
    DROP_PIN,
    PREVIEW_BOOKMARK,
    PREVIEW_PRIVATE_JOURNEY,
    PREVIEW_REPLACEMENT_LEG,
    ON_JOURNEY
}
