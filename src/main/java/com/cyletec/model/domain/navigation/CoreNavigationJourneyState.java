package com.cyletec.model.domain.navigation;

/**
 * Core Navigation journey state enum.
 */
public enum CoreNavigationJourneyState {
    /**
     * No SerializedName, so Gson uses these exact constant names.
     */
    BEFORE,
    ONGOING,
    ARRIVED,
    UNKNOWN
}
