package com.cyletec.core.vibeclient.sojorouting

import com.cyletec.core.vibeclient.sojorouting.model.AlternativeLegResult
import com.cyletec.core.vibeclient.sojorouting.model.JourneyVector
import com.cyletec.core.vibeclient.sojorouting.repo.SojoRoutingRepo
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.model.domain.routing.PoiRequest
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.model.domain.routing.Stop
import com.cyletec.model.domain.routing.StopRequest

import f.a_2

import g.a.e0

/**
 * Both dependencies are fetched through get() on every call, not held from construction.
 */
class SojoRoutingClientImpl(
    private val mmrRepo: a_2<SojoRoutingRepo>,
    private val journeyFrequencyService: a_2<JourneyFrequencyService>
) : SojoRoutingClient {

    /**
     * Stop, journey and POI lookups go to the repo; grouping, alternatives and frequency
     * classification go to journeyFrequencyService.
     */
    override fun getStops(request: StopRequest): e0<List<Stop>> {
        return mmrRepo.get().getStops(request)
    }

    override fun getVibeJourneys(request: RoutingRequest): e0<List<VibeJourney>> {
        return mmrRepo.get().getVibeJourneys(request)
    }

    override fun getPois(request: PoiRequest): e0<List<VibePoi>> {
        return mmrRepo.get().getPois(request)
    }

    override fun getPredictedPois(request: PoiRequest): e0<List<VibePoi>> {
        return mmrRepo.get().getPredictedPois(request)
    }

    override fun getHFGrouping(journeys: List<VibeJourney>): e0<Map<JourneyVector, VibeJourney>> {
        return journeyFrequencyService.get().getHFGrouping(journeys)
    }

    override fun getJourneyTransitLegAlternatives(journey: VibeJourney, searchAll: Boolean): e0<List<AlternativeLegResult>> {
        return journeyFrequencyService.get().getJourneyTransitLegAlternatives(journey, searchAll)
    }

    override fun classifyFrequencyOfJourney(journey: VibeJourney): e0<VibeJourney> {
        return journeyFrequencyService.get().classifyFrequencyOfJourney(journey)
    }
}
