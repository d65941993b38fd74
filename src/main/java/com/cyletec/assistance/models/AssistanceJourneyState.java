/*
 * Phases of a journey as seen by assistance: before it starts, during it, after arrival, or
 * undetermined.
 */
package com.cyletec.assistance.models;

public enum AssistanceJourneyState {
    BEFORE,
    ONGOING,
    ARRIVED,
    UNKNOWN
}
