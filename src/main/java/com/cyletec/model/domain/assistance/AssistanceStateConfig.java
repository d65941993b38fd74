/*
 * Supplies a fixed delay of 300,000 milliseconds (5 × 60 × 1000) through an instance getter; every
 * instance returns the same value.
 */
package com.cyletec.model.domain.assistance;

public class AssistanceStateConfig {

    private static final long ASSISTANCE_FINISHES_AFTER_JOURNEY_ARRIVAL_MILLISECONDS = 5 * 60 * 1000; // 5 min

    public AssistanceStateConfig() {
    }

    public long getAssistanceFinishesAfterJourneyArrivalMilliseconds() {
        return ASSISTANCE_FINISHES_AFTER_JOURNEY_ARRIVAL_MILLISECONDS;
    }
}
