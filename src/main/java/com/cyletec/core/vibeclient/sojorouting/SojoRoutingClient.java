package com.cyletec.core.vibeclient.sojorouting;

import com.cyletec.core.vibeclient.sojorouting.model.AlternativeLegResult;
import com.cyletec.core.vibeclient.sojorouting.model.JourneyVector;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.routing.PoiRequest;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.model.domain.routing.Stop;
import com.cyletec.model.domain.routing.StopRequest;

import g.a.e0;

import java.util.List;
import java.util.Map;

/**
 * Routing queries for journeys, stops and points of interest, plus classifying and grouping
 * journeys by frequency. Every result comes back wrapped in e0.
 */
public interface SojoRoutingClient {

    e0<List<VibeJourney>> getVibeJourneys(RoutingRequest request);
    e0<List<Stop>> getStops(StopRequest request);
    e0<List<VibePoi>> getPois(PoiRequest request);
    e0<VibeJourney> classifyFrequencyOfJourney(VibeJourney requestedJourney);
    e0<List<AlternativeLegResult>> getJourneyTransitLegAlternatives(VibeJourney vibeJourney, boolean isTryUseTaxi);
    /**
     * Because the result is a map, it holds at most one journey per vector.
     */
    e0<Map<JourneyVector, VibeJourney>> getHFGrouping(List<? extends VibeJourney> journeys);
    e0<List<VibePoi>> getPredictedPois(PoiRequest request);
}
