/*
 * Names where a journey-results screen was opened from; FROM_OTHERS is the default in
 * JourneyPlannerParams.
 */
package com.cyletec.jp.data.model;

public enum JourneyResultNavigateSources {
    FROM_HOME,
    FROM_PLACES,
    FROM_DROPPED_IN,
    FROM_PLANNER_BUTTON,
    FROM_INTENT,
    FROM_OTHERS,
    FROM_ASSISTANCE
}
