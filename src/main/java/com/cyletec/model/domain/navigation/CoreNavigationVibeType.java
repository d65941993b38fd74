/*
 * Names four kinds of navigation vibe, each paired with a camel-case string from getStringValue,
 * such as BEFORE_JOURNEY giving beforeJourney.
 */
package com.cyletec.model.domain.navigation;

/**
 * Core Navigation vibe type enum.
 */
public enum CoreNavigationVibeType {
    BEFORE_JOURNEY("beforeJourney"),
    LEG("leg"),
    POI("poi"),
    ARRIVAL("arrival");

    private final String stringValue;

    CoreNavigationVibeType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
