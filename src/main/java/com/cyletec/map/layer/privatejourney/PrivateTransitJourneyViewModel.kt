/*
 * Builds a follow-up journey that starts at a chosen mobility service point, and keeps a short
 * list of walking-route/journey pairs for the map screen. getRequestedJourney does two things at
 * once: it requests a walking route from the original departure to the service point, and a
 * one-result routing request from the service point to the original arrival. It zips both and
 * hands the pair to an observer that calls showPrivateJourney. showPrivateJourney and goBack both
 * edit privateJourneys and then post that same list object to privateTransitJourneyRequestData.
 */
package com.cyletec.map.layer.privatejourney

import androidx.lifecycle.MutableLiveData

import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.repo.CorePreferencesRepository
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType
import com.cyletec.map.data.CommonMapConfig
import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.mobility.MobilityServicePoint
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.distance
import com.cyletec.utils.extensions.common.toDefUpperCase
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.cyletec.utils.impls.Optional
import com.cyletec.utils.impls.rx.SimpleObserver
import com.google.android.gms.maps.model.LatLng

import dagger.Lazy

import io.reactivex.Single
import io.reactivex.functions.BiFunction

class PrivateTransitJourneyViewModel(
    private val sojoRoutingClient: Lazy<SojoRoutingClient>,
    private val directionRepository: ForwardingDirectionRepository,
    private val commonMapConfig: CommonMapConfig,
    val corePreferencesRepository: CorePreferencesRepository
) : BaseViewModel() {
    /**
     * Filled through showPrivateJourney, it holds at most two entries: index 0 keeps the first
     * result and index 1 is replaced by each later one.
     */
    var privateJourneys = mutableListOf<Pair<WalkingRouteData?, PrivateTransitJourney?>>()
    val privateTransitJourneyRequestData = MutableLiveData<List<Pair<WalkingRouteData?, PrivateTransitJourney?>>>()
    private fun handleRequestedJourneyData(): SimpleObserver<Pair<WalkingRouteData?, PrivateTransitJourney?>> {
        return object : SimpleObserver<Pair<WalkingRouteData?, PrivateTransitJourney?>>() {
            override fun onCompleted(
                returnFirstValueOrException: Boolean,
                returnValue: Pair<WalkingRouteData?, PrivateTransitJourney?>?,
                returnException: Throwable?
            ) {
                if (returnValue != null)
                    // The pair is stored walking-route first, but showPrivateJourney takes the
                    // journey first, so the halves are swapped here.
                    showPrivateJourney(returnValue.second, returnValue.first)
            }

            override fun onError(error: Throwable) {
                // A failure still records an entry, as a pair of nulls.
                showPrivateJourney(null, null)
            }
        }
    }

    fun getRequestedJourney(mobilityServicePoint: MobilityServicePoint, originPrivateTransitJourney: PrivateTransitJourney) {
        val departure = originPrivateTransitJourney.vibeJourney.departurePoi
        val walkingRouteSingle = getWalkingRoute(
            departure.getLatLng(),
            mobilityServicePoint.getLatLng(),
            mobilityServicePoint.externalId
        )
        // Single.zip succeeds only if both sources succeed, so a too-distant walking route also
        // discards the journey.
        untilCleared(Single.zip(walkingRouteSingle, getJourney(mobilityServicePoint, originPrivateTransitJourney),
            BiFunction<Optional<WalkingRouteData?>, List<VibeJourney>, Pair<WalkingRouteData?, PrivateTransitJourney?>> {
                // first() throws on an empty list, for example for a point without a source id,
                // and that routes the stream to onError.
                walkingRoute, vibeJourneys
                -> walkingRoute.value to PrivateTransitJourney.Companion(null).fromJourney( vibeJourneys.first())
            })
            .compose(applySingleSchedulers())
            .subscribeWith(handleRequestedJourneyData()))
    }

    fun goBack() {
        // Drops only the newest entry; the list is posted even if it was already empty.
        if (privateJourneys.isNotEmpty()) {
            privateJourneys.removeAt(privateJourneys.size - 1)
        }
        privateTransitJourneyRequestData.postValue(privateJourneys)
    }

    fun getJourney(mobilityServicePoint: MobilityServicePoint,
                   originPrivateTransitJourney: PrivateTransitJourney): Single<List<VibeJourney>> {
        // Only stations and shared vehicle locations with a vehicle give a source id; otherwise no
        // routing request is made.
        val sourceId = when {
            mobilityServicePoint is MobilityStation -> mobilityServicePoint.sourceId
            mobilityServicePoint is SharedVehicleLocation -> mobilityServicePoint.vehicle?.sourceId
            else -> null
        }
        sourceId?.let {
            val anySource = listOf("sbb!${mobilityServicePoint.mobilityService?.name?.toDefUpperCase()}")
            val startPoi = RequestPoi(null, mobilityServicePoint.name,
                    mobilityServicePoint.lat,
                    mobilityServicePoint.lon, false, 0L, null, null, null, null, RequestPoiType.NORMAL)

            // Routes from the service point to the original arrival with the original main transit
            // mode preferred, limited to one result, which is all getRequestedJourney reads.
            val routingRequest = SojoRoutingRequestBuilder.builder(
                    startPoi,
                    with(originPrivateTransitJourney.vibeJourney.arrivalPoi) {
                        RequestPoi(null, name, lat, lon, false, 0L, null, null, null, null, RequestPoiType.NORMAL)
                    })
                    .preferredModeOfTransport(originPrivateTransitJourney.mainTransitMode)
                    .limit(1)
                    .addMobilityServices(anySource)
                    .build()

            return sojoRoutingClient.get().getVibeJourneys(routingRequest)
        }
        return Single.just(emptyList())
    }

    fun showPrivateJourney(journey: PrivateTransitJourney?, data: WalkingRouteData?) {
        // Example: an empty list becomes [A], the next call gives [A, B], and a third gives [A,
        // C].
        if (privateJourneys.size > 1) {
            privateJourneys[1] = data to journey
        } else {
            privateJourneys.add(data to journey)
        }
        privateTransitJourneyRequestData.postValue(privateJourneys)
    }

    fun getWalkingRoute(start: LatLng, end: LatLng, externalId: String?): Single<Optional<WalkingRouteData?>> {
        return if (shouldShowWalkingRoute(start, end)) {
            // Wrapping in Optional lets a null direction result travel through the Single; the zip
            // unwraps it with value.
            directionRepository.getWalkingDirection(start, end, externalId).map { Optional.ofNonNull(it) }
        } else {
            Single.error(Exception("Exceed max distance"))
        }
    }

    fun shouldShowWalkingRoute(startLocation: LatLng, endLocation: LatLng): Boolean {
        // The comparison is strict, so a distance equal to the configured maximum counts as too
        // far.
        return startLocation.distance(endLocation) < commonMapConfig.MAX_DISTANCE_TO_REQUEST_WALKING_ROUTE
    }
}
