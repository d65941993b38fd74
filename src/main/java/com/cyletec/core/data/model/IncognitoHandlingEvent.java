/*
 * A single event constant for turning incognito on while a journey is active.
 */
package com.cyletec.core.data.model;

public enum IncognitoHandlingEvent {
    TURN_ON_WITH_ACTIVE_JOURNEY
}
