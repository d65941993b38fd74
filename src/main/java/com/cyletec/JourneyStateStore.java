package com.cyletec;

import com.cyletec.model.domain.journey.VibeJourney;

import java.util.Map;

/**
 * Saves journey details and route data, and returns the state for a given journey.
 */
public interface JourneyStateStore {


    /**
     * @param journey           the journey to set up
     * @param optionalRouteData the journey and leg route data, keyed by id
     */
    void saveJourneyDetails(VibeJourney journey, Map<String, RouteTrack> optionalRouteData);

    ItemSelectionListener getJourneyState(VibeJourney journey);

    boolean isEnabled();
}
