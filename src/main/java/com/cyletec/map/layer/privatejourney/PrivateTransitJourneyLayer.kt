/*
 * Draws a private transit journey on the map. It observes a list of requested journeys from a view
 * model and renders only the newest entry. Each redraw clears the old drawing, draws an optional
 * separate walking route with a duration marker, and draws every leg split into plain and
 * congestion-styled segments. It then zooms to the result and places start and end markers. After
 * each draw, layer callbacks receive the walking time, the trace id and the shared vehicle
 * pricing.
 */
package com.cyletec.map.layer.privatejourney

import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.map.R
import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.map.data.model.toWalkingRouteData
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.marker.WalkingMarker
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.mobility.MobilityServicePoint
import com.cyletec.model.domain.mobility.TrafficCongestion
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.vibesdk.latLng
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil

class PrivateTransitJourneyLayer(
    fragment: BaseMapFragment,
    private val originPrivateTransitJourney: PrivateTransitJourney
) : PrivateTransitRouteLayer(fragment) {

    /**
     * The view model is scoped to this layer's own viewModelStore, and the init block's observer
     * is what first creates it.
     */
    private val privateTransitViewModel by lazy {
        val factory = fragment.factory
        ViewModelProvider(viewModelStore, factory)[PrivateTransitJourneyViewModel::class.java]
    }
    /**
     * The walking route is held apart from the inherited polylines list, so zooming can focus on
     * it alone and removePolylines can clear it on its own.
     */
    private var singleWalkingRoute: Polyline? = null
    private var walkingDurationMarker: WalkingMarker? = null

    init {
        // Only the last list entry is drawn. An empty list clears the map, while a null journey
        // leaves the current drawing as it is.
        privateTransitViewModel.privateTransitJourneyRequestData.observe(this){ list ->
            list.lastOrNull()?.also {(walkingRouteData, privateTransitJourney) ->
                if(privateTransitJourney == null) {
                    return@observe
                }

                // Walking time is reported only when a separate walking route came with the entry.
                walkingRouteData?.let { data ->
                    internalLayerCallback?.onWalkingTimeUpdate(data.duration.valueMillisecond)
                }

                drawRequestedJourney(walkingRouteData, privateTransitJourney)
                // A missing TRACE_ID attribute yields null, and the trace callback is then
                // skipped.
                val traceId = privateTransitJourney.vibeJourney.attributes["TRACE_ID"] as String?
                traceId?.let {
                    internalLayerCallback?.onTraceIdUpdated(
                        traceId,
                        privateTransitViewModel.corePreferencesRepository.enableTraceID
                    )
                }

                internalLayerCallback?.onUpdateSharedVehiclePricing(privateTransitJourney)
            } ?: removePolylines()
        }
    }

    /**
     * Congestion start and end points are indexes into overallPoints. For example, with 10 points
     * and one congestion from 3 to 6, it draws points 0..3 plain, then the congestion's own
     * decoded line, then points 6..9 plain. The plain pieces share their edge points with the
     * congestion, so no gap appears.
     */
    private fun drawPolylineWithCongestions(
        overallPoints: List<LatLng>,
        trafficCongestions: List<TrafficCongestion>,
        isWalking: Boolean
    ): List<Polyline> {
        val polylines = mutableListOf<Polyline>()
        var polylineStart = 0
        trafficCongestions.forEach { congestion ->
            if (congestion.startPoint == null || congestion.endPoint == null || congestion.trafficSeverity == null || polylineStart > congestion.startPoint!!) return@forEach

            polylines += drawPolyline(
                points = overallPoints.subList(polylineStart, congestion.startPoint!! + 1),
                isWalking = isWalking
            )
            val polylineCongestsionPoints = PolyUtil.decode(congestion.polyline)
            polylines += drawPolyline(
                points = polylineCongestsionPoints,
                isWalking = isWalking,
                congestion = congestion.trafficSeverity!!
            )
            polylineStart = congestion.endPoint!!
        }
        // This draws whatever follows the last congestion used. With no usable congestion, it
        // draws the whole leg as one plain polyline.
        if (polylineStart < overallPoints.size)
            polylines += drawPolyline(
                points = overallPoints.subList(
                    polylineStart,
                    overallPoints.size
                ),
                isWalking = isWalking
            )
        return polylines
    }

    private fun drawPrivateTransitJourney(
        walkingData: WalkingRouteData?,
        privateTransitJourney: PrivateTransitJourney
    ) {
        val vibeJourney = privateTransitJourney.vibeJourney
        val originLeg = vibeJourney.legs.first()
        // When the view model holds other than exactly one journey, a leading walking leg is taken
        // out of the leg drawing and shown as the separate walking route instead.
        val possibleWalkLegToSkip =
            if (privateTransitViewModel.privateJourneys.size != 1 && originLeg.transitMode == ModeOfTransport.WALKING)
                originLeg
            else null
        // Walking data passed in from the request wins over the walking leg converted from the
        // journey.
        val additionalLegsData: WalkingRouteData? =
            walkingData ?: possibleWalkLegToSkip?.toWalkingRouteData()
        drawWalkingMarkers(additionalLegsData)
        vibeJourney.legs.forEach { leg ->
            if(leg==possibleWalkLegToSkip) return@forEach
            leg.polyline?.let { polyline ->
                val polylinePoints = PolyUtil.decode(polyline)
                val isWalking = leg.transitMode == ModeOfTransport.WALKING
                val trafficCongestions = leg.trafficCongestions

                polylines += drawPolylineWithCongestions(
                    overallPoints = polylinePoints,
                    isWalking = isWalking,
                    trafficCongestions = trafficCongestions
                )
            }
        }
        // The zoom target follows a fixed priority: the separate walking route alone if drawn,
        // otherwise all leg polylines. If there are no polylines either, it frames the departure
        // and arrival points with dp_35 padding.
        singleWalkingRoute.apply {
            if (this != null) {
                zoomToPolylines(polylines = listOf(this))
            } else {
                if (polylines.isEmpty()) {
                    val builder =
                        LatLngBounds.builder().include(vibeJourney.arrivalPoi.latLng)
                            .include(vibeJourney.departurePoi.latLng).build()
                    mapWrapper.animateToBounds(
                        latLngBounds = builder,
                        padding = dpToPx(R.dimen.dp_35).toInt()
                    )
                } else {
                    zoomToPolylines(polylines)
                }
            }
        }
        // Start and end markers come from the journey the layer was built with, not from the newly
        // requested one.
        drawStartAndEndMarkers()
    }

    private fun drawRequestedJourney(
        data: WalkingRouteData?,
        privateTransitJourney: PrivateTransitJourney
    ) {
        // Clearing first keeps repeated emissions from stacking polylines on the map.
        removePolylines()
        drawPrivateTransitJourney(data, privateTransitJourney)
    }

    private fun drawStartAndEndMarkers() {
        super.drawStartAndEndMarkers(originPrivateTransitJourney)
    }


    private fun drawWalkingMarkers(walkingData: WalkingRouteData?) {
        // With data, this shows the duration marker at the route's middle point and stores the
        // newly drawn walking polyline. Without data, it removes any earlier walking polyline and
        // stores null.
        singleWalkingRoute = walkingData
            ?.also { data ->
                showWalkingDurationMarker(data.middlePoint, data.duration.valueMillisecond)
            }
            ?.run {
                drawPolyline(
                    points = points,
                    isWalking = true
                )
            }
            ?: run {
                singleWalkingRoute?.remove()
                null
            }
    }

    /**
     * A null middle point removes the marker. Otherwise the old marker is replaced, so at most one
     * walking duration marker is on the map at a time.
     */
    private fun showWalkingDurationMarker(middlePoint: LatLng?, durationMils: Long = 0L) {
        if (middlePoint == null) {
            walkingDurationMarker?.remove()
            walkingDurationMarker = null
            return
        }

        walkingDurationMarker?.remove()
        walkingDurationMarker = WalkingMarker(
            middlePoint,
            durationMils
        ).also {
            it.addToMap(mapWrapper)
        }
    }

    fun getRequestedJourney(mobilityServicePoint: MobilityServicePoint) {
        privateTransitViewModel.getRequestedJourney(mobilityServicePoint, originPrivateTransitJourney)
    }

    fun goBack() {
        privateTransitViewModel.goBack()
    }

    /**
     * removePolylines is overridden here, so removing the layer also clears the walking route and
     * its marker.
     */
    override fun removeLayer() {
        super.removeLayer()
        removePolylines()
    }

    override fun removePolylines() {
        super.removePolylines()
        walkingDurationMarker?.remove()
        singleWalkingRoute?.remove()
        singleWalkingRoute = null
    }

    fun showPrivateJourney(privateTransitJourney: PrivateTransitJourney) {
        // No walking route data is passed along with a journey shown this way.
        privateTransitViewModel.showPrivateJourney(privateTransitJourney, null)
    }

}
