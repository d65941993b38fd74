package com.cyletec.sojotravel.data.model;

/**
 * Identifies the source of a new journey.
 */
public enum VibeJourneySource {

    /**
     * A new journey triggered by an explicit intent.
     * For example: start trip
     */
    INTENT,

    /**
     * A new journey triggered by a mobility nudge.
     */
    MOBILITY_NUDGE,

    /**
     * A new journey triggered by an occupancy nudge.
     */
    OCCUPANCY_NUDGE,

    /**
     * A new journey retrieved when tapping on a fastest journey card in the Journey Planner.
     */
    JP_FASTEST_JOURNEY,

    /**
     * A new journey retrieved when tapping on a journey card from the list in the Journey Planner.
     */
    JP_LIST_JOURNEY
}
