/*
 * Finds up to two alternative connections for the journey shown in a nudge modal and publishes
 * them through a LiveData. fetchAlternativeConnections asks getRequestParam for an origin,
 * destination and departure time, sends a routing request, passes the results through
 * filterAndSorting, and wraps what is left in a SuggestConnection. Observers of listConnections
 * see Loading when the request is subscribed, then either Success or Error. The subscription is
 * registered with the base class's untilCleared and untilDestroyed.
 */
package com.cyletec.jp.ui.nudgemodal.mobility

import io.reactivex.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.AccessibilityStateConfig
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.common.extensions.sdk.equalsContent
import com.cyletec.core.common.extensions.sdk.firstTransitLeg
import com.cyletec.core.common.extensions.sdk.guidanceActiveLeg
import com.cyletec.core.common.extensions.sdk.nextGuidanceLeg
import com.cyletec.core.common.extensions.sdk.requestPoi
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.extensions.RequestPoi
import com.cyletec.jp.JourneyPlanner
import com.cyletec.jp.R
import com.cyletec.jp.extensions.hasElevatorError
import com.cyletec.jp.ui.nudgemodal.ModalData
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.extensions.vibesdk.isPassed
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.utils.OpenForTesting
import dagger.Lazy
import java.util.concurrent.TimeUnit

@OpenForTesting
class MobilityModalViewModel(
    private val locationData: LocationLiveData,
    private val routingClient: Lazy<SojoRoutingClient>
) : BaseViewModel() {
    /** The call forms the Kotlin callers use for BaseViewModel.untilCleared / untilDestroyed(Disposable). */
    @JvmName("untilClearedThis") private fun Disposable.untilCleared(): Disposable = untilCleared(this)
    @JvmName("untilDestroyedThis") private fun Disposable.untilDestroyed(): Disposable = untilDestroyed(this)


    /**
     * Holds the values computed once per fetch, so the request and the later filtering use the
     * same departure timestamp.
     */
    private data class RequestParam(
        val requestDepartureTimestamp: Long,
        val fromPoi: RequestPoi,
        val toPoi: RequestPoi
    )

    /**
     * Stays null until the first fetch. After that it holds Loading, then Success with a non-empty
     * list, or Error.
     */
    private val _listConnections = MutableLiveData<ApiResult<SuggestConnection>?>()
    val listConnections: LiveData<ApiResult<SuggestConnection>?> = _listConnections

    /**
     * Keeps journeys that depart within one hour of the requested time, ends included. For the
     * Switzerland flavor it also drops journeys with an elevator error. It removes journeys made
     * only of walking legs and any journey equal in content to the current one. The rest are
     * sorted by arrival, then by duration, and cut to LIMIT_CONNECTION.
     */
    private fun filterAndSorting(
        journeys: List<VibeJourney>,
        requestDepartureTimestamp: Long,
        currentVibeJourney: VibeJourney?
    ): List<VibeJourney> {
        return journeys.asSequence().filter {
            val maxDelayMillis = requestDepartureTimestamp + TimeUnit.HOURS.toMillis(1)
            // With a request at 10:00, departures at 10:00 and 11:00 pass, while departures at
            // 09:59 and 11:01 are dropped.
            !(requestDepartureTimestamp > it.departureTimestamp || maxDelayMillis < it.departureTimestamp) &&
                    if (flavor == Flavor.SWITZERLAND) {
                        !it.hasElevatorError
                    } else true
        }.filterNot { it.legs.all { leg -> leg.isWalkingLeg() } || (currentVibeJourney != null && it.equalsContent(currentVibeJourney)) }
            .sortedWith(Comparator { o1, o2 ->
                val arrivalOrder = if (o1.arrivalTimestamp < o2.arrivalTimestamp) {
                    -1
                } else if (o1.arrivalTimestamp == o2.arrivalTimestamp) {
                    0
                } else {
                    1
                }

                val durationOrder = if (o1.duration < o2.duration) {
                    -1
                } else if (o1.duration == o2.duration) {
                    0
                } else {
                    1
                }

                // Duration only breaks ties. Two journeys arriving at 10:40 that take 30 and 25
                // minutes are ordered with the 25-minute one first.
                if (arrivalOrder != 0) {
                    arrivalOrder
                } else durationOrder
            })
            .take(LIMIT_CONNECTION).toList()
    }

    /**
     * Chooses the origin and departure time based on whether the journey's first transit leg has
     * departed yet. The destination is always the journey's arrival POI.
     */
    private fun getRequestParam(data: ModalData): RequestParam? {
        val journey = data.vibeJourney
        var currentLeg = data.nudgeLeg
        val firstTransitLeg = journey.firstTransitLeg
        val fromPoi: RequestPoi
        val requestDepartureTimestamp: Long
        // If the first transit leg has not departed, the search starts now. The origin is the
        // device's last location when it lies inside the region bounds, otherwise the first
        // transit leg's departure POI.
        if (firstTransitLeg != null && System.currentTimeMillis() < firstTransitLeg.departureTimestamp) {
            val lastLocationSync = locationData.lastLocationSync

            fromPoi = if (lastLocationSync != null &&
                JourneyPlanner.INSTANCE.regionLatLngBounds.contains(lastLocationSync.toLatLng())
            ) {
                RequestPoi(
                    name = getString(R.string.touch_time_table_current_location),
                    lat = lastLocationSync.latitude,
                    lon = lastLocationSync.longitude
                )
            } else {
                firstTransitLeg.departurePoi.requestPoi()
            }
            requestDepartureTimestamp = System.currentTimeMillis()
        } else {
            // If the first transit leg has departed, start from the leg under active guidance.
            // When that leg is already passed, move on to the next guidance leg.
            var guidanceActiveLeg = journey.guidanceActiveLeg
            if (guidanceActiveLeg != null && guidanceActiveLeg.isPassed()) {
                guidanceActiveLeg = journey.nextGuidanceLeg(guidanceActiveLeg)
            }
            // If there is no active or next guidance leg, fall back to the modal's nudge leg,
            // taking its departure time and POI.
            currentLeg = guidanceActiveLeg ?: currentLeg
            requestDepartureTimestamp = currentLeg.departureTimestamp
            fromPoi = currentLeg.departurePoi.requestPoi()
        }
        return RequestParam(
            requestDepartureTimestamp, fromPoi,
            journey.arrivalPoi.requestPoi()
        )
    }

    fun fetchAlternativeConnections(modalData: ModalData) {
        val rqParam = getRequestParam(modalData)
        rqParam?.let {
            val request = SojoRoutingRequestBuilder(it.fromPoi, it.toPoi)
                .departAfter(rqParam.requestDepartureTimestamp)
                .setAccessibilityMode(AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled)
                .excludeCancelled()
                .build()

            // Filtering and wrapping run inside the chain before the scheduler switch. Loading is
            // set when subscribed, so it reaches observers before any result.
            val dispose = routingClient.get().getVibeJourneys(request)
                .map { journeys: List<VibeJourney> ->
                    filterAndSorting(journeys, rqParam.requestDepartureTimestamp, modalData.vibeJourney)
                }.map { journeys: List<VibeJourney> ->
                    SuggestConnection(
                        /*journeys =*/ journeys,
                        /*from =*/ rqParam.fromPoi.name,
                        /*to =*/ rqParam.toPoi.name
                    )
                }
                .compose(applySingleSchedulers())
                .doOnSubscribe { _listConnections.value = ApiResult.Loading }
                .subscribe({
                    // An empty list left after filtering is reported as an Error, so observers get
                    // no Success with nothing to show.
                    if (it.journeys.isEmpty()) {
                        _listConnections.value = ApiResult.Error(Throwable("No Journeys"))
                    } else {
                        _listConnections.value = ApiResult.Success(it)
                    }
                }, {
                    _listConnections.value = ApiResult.Error(it)
                })
            // Registers the subscription for both the cleared and the destroyed lifecycle paths.
            dispose.untilCleared().untilDestroyed()
        }
    }

    /**
     * from and to are the request POI names. from may be the localized current-location label
     * instead of a stop name.
     */
    data class SuggestConnection(
        val journeys: List<VibeJourney>,
        val from: String,
        val to: String
    )

    companion object {
        /**
         * Caps how many alternatives filterAndSorting returns.
         */
        private const val LIMIT_CONNECTION: Int = 2
    }
}
