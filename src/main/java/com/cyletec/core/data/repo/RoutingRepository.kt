/*
 * Fetches direct journeys between a transit leg's endpoints from a lazily obtained routing client
 * and filters them into high-frequency options for that leg. fetchHFAlternativeJourneys runs
 * getHFAlternativeJourneys for each non-walking leg, and that method and getHFJourneys both build
 * their request through getDirectJourneys. A failed request becomes an empty list for its leg, so
 * one leg's error does not end the stream. getVibeJourneys sends a ready-made request to the
 * client without applying schedulers.
 */
package com.cyletec.core.data.repo

import com.cyletec.core.common.extensions.sdk.firstTransitLeg
import com.cyletec.core.common.extensions.sdk.isHighFrequency
import com.cyletec.core.common.extensions.sdk.isInUpComing
import com.cyletec.core.common.extensions.sdk.requestPoi
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.utils.OpenForTesting
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.Single

@OpenForTesting
class RoutingRepository(
    private val routingClient: Lazy<SojoRoutingClient>,
) {

    /**
     * flatMap does not keep input order, so results are gathered in completion order, and scan
     * emits a growing list: the empty seed first, then one more pair per finished leg (sizes 0, 1,
     * 2, 3 for three transit legs).
     */
    fun fetchHFAlternativeJourneys(legs: List<VibeLeg>, numOfHfJourney: Int = 3): Observable<List<Pair<VibeLeg, List<VibeJourney>>>> {
        val transitsFiltered = legs.filterNot { it.isWalkingLeg }
        // When every leg is a walking leg, a single empty list is emitted.
        return if (transitsFiltered.isEmpty()) {
            Observable.just(listOf())
        } else {
            Observable.fromIterable(transitsFiltered)
                .flatMap { vibeLeg ->
                    getHFAlternativeJourneys(vibeLeg, numOfHfJourney).toObservable()
                }.scan(arrayListOf<Pair<VibeLeg, List<VibeJourney>>>()) { initialValue, resultSingle ->
                    initialValue.add(resultSingle)
                    // The same mutable accumulator is returned on every step, so the map below
                    // hands out a fresh copy with toList and earlier emissions do not change as
                    // later legs are added.
                    initialValue
                }
                .map { it.toList() }
        }
    }

    /**
     * Requests direct journeys only and excludes cancelled ones, with both time bounds optional.
     */
    fun getDirectJourneys(from: RequestPoi, to: RequestPoi, transitMode: ModeOfTransport, departAfter: Long? = null, arriveBy: Long? = null): Single<List<VibeJourney>> {
        val request = SojoRoutingRequestBuilder.builder(from, to)
            .preferredModeOfTransport(transitMode)
            .directOnly()
            .excludeCancelled()
            .departAfter(departAfter)
            .arriveBy(arriveBy)
            .build()
        return routingClient.get().getVibeJourneys(request).compose(applySingleSchedulers())
    }

    /**
     * Keeps high-frequency journeys that arrive no later than the leg's planned arrival and whose
     * first transit service name differs from the leg's own, sorted by departure and limited to
     * limit results.
     */
    fun getHFAlternativeJourneys(leg: VibeLeg, limit: Int): Single<Pair<VibeLeg, List<VibeJourney>>> {
        val departure = leg.departurePoi.requestPoi()
        val arrival = leg.arrivalPoi.requestPoi()
        val transitMode = leg.transitMode

        return getDirectJourneys(
            departure,
            arrival,
            transitMode,
            arriveBy = leg.arrivalTimestampPlanned
        )
            .onErrorReturn { listOf() } // A failed request counts as no journeys
            .map { orgJourneys ->
                val journeys = orgJourneys
                    .filter { it.arrivalTimestamp <= leg.arrivalTimestampPlanned }
                    .filter { it.firstTransitLeg != null }
                    .filter { it.firstTransitLeg?.transitDetails?.serviceShortName != leg.transitDetails?.serviceShortName }
                    .filter { it.isHighFrequency() }
                    .sortedBy { it.departureTimestamp }
                    .distinctBy {
                        // distinctBy keeps the first match, so after the sort only the earliest
                        // journey per service remains; with departures at 10:00 and 10:05 on one
                        // service, only 10:00 is kept.
                        it.firstTransitLeg
                            ?.transitDetails
                            ?.serviceShortName
                    }

                return@map Pair(leg, journeys.take(limit))
            }

    }

    /**
     * Asks for no time bound, keeps upcoming high-frequency journeys, and applies limit to the
     * earliest first-transit departures before splitting on whether the first transit leg arrives
     * by the leg's arrival.
     */
    fun getHFJourneys(leg: VibeLeg, limit: Int): Single<Pair<VibeLeg, List<VibeJourney>>> {
        val departure = leg.departurePoi.requestPoi()
        val arrival = leg.arrivalPoi.requestPoi()
        val transitMode = leg.transitMode

        return getDirectJourneys(
            departure,
            arrival,
            transitMode
        )
            .onErrorReturn { listOf() } // A failed request counts as no journeys
            .map { orgJourneys ->
                // Filter out all direct journeys that are not HF and take(limit)
                val obstructionJourneys = orgJourneys
                    .filter { it.isHighFrequency() }
                    .filter { it.firstTransitLeg != null }
                    .filter { it.isInUpComing }
                    .sortedBy { (it.firstTransitLeg?.departureTimestamp ?: it.departureTimestamp) }
                    .take(limit)
                    .partition { (it.firstTransitLeg?.arrivalTimestamp ?: it.arrivalTimestamp) <= leg.arrivalTimestamp }

                //partition gives back a pair. {first,second}.sort
                val journeys = arrayListOf<VibeJourney>()
                // Journeys that arrive in time come first: for A, B, C where only B arrives late,
                // the result is A, C, B.
                journeys.addAll(obstructionJourneys.first.sortedBy { it.departureTimestamp })
                journeys.addAll(obstructionJourneys.second.sortedBy { it.departureTimestamp })

                return@map Pair(leg, journeys)
            }
    }

    /**
     * Unlike getDirectJourneys, no schedulers are applied here.
     */
    fun getVibeJourneys(request: RoutingRequest): Single<List<VibeJourney>> {
        return routingClient.get().getVibeJourneys(request)
    }
}
