package com.cyletec.sojotravel.feature.now.bottom.journey;

import com.cyletec.model.domain.journey.VibeJourney;

/**
 * Contract for detail screens that receive a quoted journey together with the reason they were
 * opened.
 */
public interface BaseJourneyDetail {

    /**
     * Update journey details data.
     *
     * @param quotedJourney Journey quoted data.
     * @param showReason Reason why detail journey view opened.
     */
    void updateJourneyData(VibeJourney quotedJourney, JourneyDetailFragment.ShowReason showReason);

    VibeJourney getVibeJourney();
}
