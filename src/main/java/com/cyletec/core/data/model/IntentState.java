/*
 * Declares three intent states as bare constants with no data or behaviour.
 */
package com.cyletec.core.data.model;

public enum IntentState {
    JOURNEY_INTENT,
    HOME_INTENT,
    SEARCH_INTENT
}
