/*
 * Implements SojoRoutingClient as a pure forwarder: stop, journey and POI lookups go to
 * SojoRoutingRepo, while frequency grouping, transit leg alternatives and frequency classification
 * go to JourneyFrequencyService. Each call fetches its collaborator through dagger.Lazy, which
 * creates it on first get() and returns that same instance afterwards. The class holds no state of
 * its own and adds no mapping, caching or error handling, so every Single is returned exactly as
 * the delegate produced it.
 */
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

import dagger.Lazy

import io.reactivex.Single

/**
 * Because both dependencies are Lazy, a client used only for lookups never creates the frequency
 * service, and one used only for frequency work never creates the repo.
 */
internal class SojoRoutingClientImpl(
    private val mmrRepo: Lazy<SojoRoutingRepo>,
    private val journeyFrequencyService: Lazy<JourneyFrequencyService>
) : SojoRoutingClient {

    override fun getStops(request: StopRequest): Single<List<Stop>> {
        return mmrRepo.get().getStops(request)
    }

    override fun getVibeJourneys(request: RoutingRequest): Single<List<VibeJourney>> {
        return mmrRepo.get().getVibeJourneys(request)
    }

    override fun getPois(request: PoiRequest): Single<List<VibePoi>> {
        return mmrRepo.get().getPois(request)
    }

    override fun getPredictedPois(request: PoiRequest): Single<List<VibePoi>> {
        return mmrRepo.get().getPredictedPois(request)
    }

    override fun getHFGrouping(journeys: List<VibeJourney>): Single<Map<JourneyVector, VibeJourney>> {
        return journeyFrequencyService.get().getHFGrouping(journeys)
    }

    override fun getJourneyTransitLegAlternatives(journey: VibeJourney, searchAll: Boolean): Single<List<AlternativeLegResult>> {
        return journeyFrequencyService.get().getJourneyTransitLegAlternatives(journey, searchAll)
    }

    override fun classifyFrequencyOfJourney(journey: VibeJourney): Single<VibeJourney> {
        return journeyFrequencyService.get().classifyFrequencyOfJourney(journey)
    }
}
