package com.cyletec.model.domain.timeline;

/**
 * Enum to describe user activity type.
 */
public enum UserActivityType {
    /**
     * The value reported by UserActivity.getType. TimelineEntry.getUserActivityType passes it
     * through.
     */
    JOURNEY_LEG,
    WAYPOINT
}
