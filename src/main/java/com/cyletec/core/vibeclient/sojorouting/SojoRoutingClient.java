/*
 * Declares the routing client contract, in which each call yields exactly one value or one error
 * through its Single. The inputs are routing, stop or POI requests, or journeys that are already
 * built. Frequency classification returns a journey object rather than a flag.
 */
package com.cyletec.core.vibeclient.sojorouting;

import com.cyletec.core.vibeclient.sojorouting.model.AlternativeLegResult;
import com.cyletec.core.vibeclient.sojorouting.model.JourneyVector;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.routing.PoiRequest;
import com.cyletec.model.domain.routing.RoutingRequest;
import com.cyletec.model.domain.routing.Stop;
import com.cyletec.model.domain.routing.StopRequest;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

/**
 * Routing queries for journeys, stops and points of interest, plus classifying and grouping
 * journeys by frequency. Every result comes back wrapped in Single.
 */
public interface SojoRoutingClient {

    Single<List<VibeJourney>> getVibeJourneys(RoutingRequest request);
    Single<List<Stop>> getStops(StopRequest request);
    Single<List<VibePoi>> getPois(PoiRequest request);
    Single<VibeJourney> classifyFrequencyOfJourney(VibeJourney requestedJourney);
    /**
     * isTryUseTaxi is passed through as given, and the implementation decides how it shapes the
     * alternatives.
     */
    Single<List<AlternativeLegResult>> getJourneyTransitLegAlternatives(VibeJourney vibeJourney, boolean isTryUseTaxi);
    /**
     * Because the result is a Map keyed by JourneyVector, journeys that share a vector collapse to
     * a single entry.
     */
    Single<Map<JourneyVector, VibeJourney>> getHFGrouping(List<? extends VibeJourney> journeys);
    Single<List<VibePoi>> getPredictedPois(PoiRequest request);
}
