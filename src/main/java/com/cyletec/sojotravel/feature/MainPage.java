package com.cyletec.sojotravel.feature;

/**
 * Enum for main pages.
 */
public enum MainPage {
    /**
     * Declaration order fixes the ordinals, NOW 0 and JOURNEY_PLANNER 1.
     */
    NOW, JOURNEY_PLANNER
}
