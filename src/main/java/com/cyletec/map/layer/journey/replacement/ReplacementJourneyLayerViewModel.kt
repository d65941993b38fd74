package com.cyletec.map.layer.journey.replacement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.map.data.model.MapLegData
import com.cyletec.map.data.repository.JourneyMapDataRepository
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import kotlin.math.pow

/**
 * Data of the replacement journey layer: the route of the replacement legs up to the next public
 * transit leg, the station where that leg departs (with its mode) and the next-departure label,
 * which sits at the station while it is on screen and otherwise at the last visible point of the
 * route towards it.
 */
class ReplacementJourneyLayerViewModel(
    private val repo: JourneyMapDataRepository,
) : BaseViewModel() {

    val routeData: LiveData<List<MapLegData>> = MutableLiveData()

    val nextDepartureData: LiveData<Pair<VibeLeg?, LatLng?>> = MutableLiveData()

    val targetStation: LiveData<Pair<VibePoi, ModeOfTransport>> = MutableLiveData()

    private var journey: ReplacementVibeJourney? = null
    private var routePoints: List<LatLng> = emptyList()
    private var visibleArea: List<LatLng>? = null

    /** Metres a route point may move when the route is thinned out for the label search. */
    private var toleranceOnPath = 1.0

    fun updateJourney(journey: ReplacementVibeJourney) {
        this.journey = journey
        val legs = journey.replacementLegsToTarget
        journey.arrivalPoiOfReplacementLeg?.let { station ->
            val mode = (journey.nextPublicTransitLeg ?: journey.replacementLeg)?.transitMode
            mode?.let { targetStation.asMutable()?.postValue(station to it) }
        }
        untilCleared(repo.getMapLegData(legs).compose(applySingleSchedulers()).subscribeSuccess { legData ->
            routePoints = legData.flatMap { it.points }
            routeData.asMutable()?.postValue(legData)
            updateNextDeparture()
        })
    }

    /** One metre at the map's highest zoom, doubling with every zoom level below it. */
    fun updateToleranceOnPath(zoomLevel: Float, maxZoomLevel: Float) {
        toleranceOnPath = 2.0.pow((maxZoomLevel - zoomLevel).toDouble().coerceAtLeast(0.0))
        updateNextDeparture()
    }

    fun setMapVisibleArea(area: List<LatLng>) {
        visibleArea = area
        updateNextDeparture()
    }

    private fun updateNextDeparture() {
        val leg = journey?.nextPublicTransitLeg
        val station = journey?.arrivalPoiOfReplacementLeg?.getLatLng()
        if (leg == null || station == null) {
            nextDepartureData.asMutable()?.postValue(null to null)
            return
        }
        val area = visibleArea
        val position = if (area == null || PolyUtil.containsLocation(station, area, true)) {
            station
        } else {
            // The station is off screen: the label goes to the visible route point nearest to it
            // along the route, or stays at the station when no part of the route is visible.
            routePoints.takeIf { it.isNotEmpty() }
                ?.let { PolyUtil.simplify(it, toleranceOnPath) }
                ?.lastOrNull { PolyUtil.containsLocation(it, area, true) } ?: station
        }
        nextDepartureData.asMutable()?.postValue(leg to position)
    }
}
