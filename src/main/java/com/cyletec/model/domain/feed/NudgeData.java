/*
 * Holds the journeys related to a nudge. The list is kept as passed, without a copy, and may be
 * null.
 */
package com.cyletec.model.domain.feed;

import com.cyletec.model.domain.journey.VibeJourney;

import java.util.List;

public class NudgeData {
    private final List<VibeJourney> relatedJourneys;

    public NudgeData(List<VibeJourney> relatedJourneys) {
        this.relatedJourneys = relatedJourneys;
    }

    public List<VibeJourney> getRelatedJourneys() {
        return relatedJourneys;
    }
}
