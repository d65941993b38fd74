/*
 * Draws a journey preview on a Google map. The view model's list of map journeys is observed: the
 * first journey is drawn as the base route, and the first leg of the second is drawn on top as a
 * replacement leg. The camera then animates to fit every drawn polyline. Each render first clears
 * the previous map elements and the routes list under a shared lock, so the zoom-to-fit bounds
 * come only from the current render. Clicking the replacement leg's zoom marker asks the view
 * model for a service point at that leg's departure. A success switches to the replacement journey
 * through the layer callback; an error alerts about the vehicle category and hides the replacement
 * data.
 */
package com.cyletec.map.layer.journey.preview

import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.achitecture.resource.ResourceProviderImpl
import com.cyletec.map.R
import com.cyletec.map.data.model.MapConfig
import com.cyletec.map.data.model.MapJourneyData
import com.cyletec.map.data.model.MapLegData
import com.cyletec.map.data.model.MapPoiData
import com.cyletec.map.data.model.StationType
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.assistance.AlternativeLegMarker
import com.cyletec.map.marker.assistance.ZoomMarker
import com.cyletec.map.widget.drawable.IntermediateStationDrawable
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.utils.extensions.common.isNearWhiteColor
import com.cyletec.utils.extensions.common.toBitmap
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.latLngBounds
import com.cyletec.utils.extensions.vibesdk.latLng
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.googlemap.SimpleCancelableCallback
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * The superclass gets fragment.mapWrapper!!, so the fragment's map wrapper must already exist when
 * the layer is built, or construction throws.
 */
class PreviewJourneyLayer(
    private var journey: ReplacementVibeJourney,
    val fragment: BaseMapFragment,
) : AbstractMapLayer(fragment.mapWrapper!!) {
    /**
     * Scoped to this layer's own viewModelStore and built with the fragment's factory; the lazy
     * delegate first resolves in init.
     */
    private val viewModel by lazy { ViewModelProvider(viewModelStore, fragment.factory).get(PreviewJourneyViewModel::class.java) }

    private val resourceProvider by lazy { ResourceProviderImpl(fragment.requireContext()) }

    private val routes = ArrayList<Polyline>()

    // animation
    private val padding = resourceProvider.getDimensionInPixelSize(R.dimen.dp_35).toInt()
    private val paddingTop = resourceProvider.getDimensionInPixelSize(R.dimen.dp_75).toInt()

    private var alternativeLegMarker: AlternativeLegMarker? = null
    private var zoomLegMarker: ZoomMarker? = null

    /**
     * Each added element carries one of these ranges, so adjustMapElementVisibilityByZoomLevel can
     * show routes, stations and replacement-leg markers at different zoom levels.
     */
    private val routeVisibleRange = MapConfig.ZoomLevelRange(5f)
    private val stationVisibleRange = MapConfig.ZoomLevelRange(8f)
    private val legReplacementVisibleRange = MapConfig.ZoomLevelRange(10f)

    init {
        // The fetch is started before observing, and the observers use this layer as lifecycle
        // owner; every emission redraws the whole preview.
        viewModel.fetchPreviewLegData(journey)
        viewModel.previewLegData.observe(this) { mapJourneys: List<MapJourneyData>? ->
            renderJourneyData(
                mapJourneys
            )
        }

        viewModel.startPoiOfReplacementLeg.observe(this) {
            when (it) {
                is ApiResult.Success -> {
                    internalLayerCallback?.switchReplacementJourney(it.data, journey)
                }
                is ApiResult.Loading -> {
                }
                is ApiResult.Error -> {
                    // Reads the journey field at the time of the error, so it reflects the latest
                    // call to update.
                    val replacementLeg = journey.replacementLeg
                    val vehicle =
                        replacementLeg?.sharedMobilityDetails?.sharedVehicle?.category
                    internalLayerCallback?.alertVehicleUnavailable(vehicle)
                    viewModel.hideReplacementData()
                }
            }
        }
    }

    /**
     * Besides removing drawn items, the routes list and marker references are reset. Otherwise
     * zoomToWholeJourney would include stale polyline bounds, and avoidOutVisibleRegion would act
     * on removed markers.
     */
    private fun clearAllElements() {
        clearMapElements()
        routes.clear()
        alternativeLegMarker = null
        zoomLegMarker = null
    }

    private fun drawAlternativeLegMarker(legData: MapLegData, stationName: String?) {
        val middleLocation = legData.middlePointOnRoute
        // Without a middle point, neither the label marker nor the clickable zoom marker is drawn
        // for the replacement leg.
        if (middleLocation != null) {
            val alternativeLegMarker = AlternativeLegMarker(
                middleLocation,
                legData.mode,
                legData.duration,
                stationName,
                0.3f
            )
            this.alternativeLegMarker = alternativeLegMarker
            addMarkerToMap(
                marker = alternativeLegMarker,
                visibleZoomRange = legReplacementVisibleRange
            )

            val zoomMarker = ZoomMarker(middleLocation)
            zoomLegMarker = zoomMarker
            addMarkerToMap(zoomMarker, visibleZoomRange = legReplacementVisibleRange) {
                // The tag is set in the add callback, once the wrapped marker exists;
                // onMarkerClicked recognises the zoom marker by this ZoomLeg tag.
                zoomLegMarker!!.marker!!.tag = ZoomLeg(legData)
            }
        }
    }

    /**
     * The zIndex only affects the route polyline; stop and station markers use their own
     * MarkerLayerZIndex values.
     */
    private fun drawLegData(legData: MapLegData, zIndex: Float = 1f) {
        drawRoute(legData, zIndex)
        drawLegIntermediateStops(legData)
        drawStationMarkers(legData)
    }

    private fun drawLegIntermediateStops(mapLegData: MapLegData) {
        val poiDatas: List<VibePoi>? = mapLegData.intermediateStops
        if (poiDatas.isNullOrEmpty()) return
        // The route colour is used unless it is near white; a null or near-white colour both fall
        // back to the default stop colour. One bitmap is shared by every stop of the leg.
        var intermediatePoiColor: Int = mapLegData.routeColor?.let { color ->
            val safeColor = if (color.isNearWhiteColor()) null else color
            safeColor
        } ?: resourceProvider.getColor(R.color.colorImmediateStop)
        val bitmap = IntermediateStationDrawable.Builder(intermediatePoiColor)
            .size(resourceProvider.getDimensionInPixelSize(R.dimen.dp_6)).asBitmap()
        poiDatas.forEach { poiData: VibePoi ->
            val markerOptions = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(poiData.latLng)
                .anchor(0.5f, 0.5f)
                .zIndex(MarkerLayerZIndex.INTERMEDIATE_STATION.value)
            addMarker(markerOptions, stationVisibleRange)
        }
    }

    private fun drawRoute(legData: MapLegData, zIndex: Float = 1f) {
        val routeColor: Int = legData.routeColor ?: resourceProvider.getColor(R.color.colorDefaultRoute)

        val polylineOptions = PolylineOptions()
            .width(ROUTE_WIDTH)
            .color(routeColor).apply {
                // Draw dotted line if it is walking route
                    if (legData.isWalkingLeg()) {
                        // Walking legs get a dotted pattern, with dots separated by gaps of 20.
                        pattern(PATTERN_DOT_GAP)
                    }
            }
            .zIndex(zIndex)
            .addAll(legData.points)
        // Kept in routes because zoomToWholeJourney derives its bounds from these polylines.
        routes.add(addPolyline(polylineOptions, routeVisibleRange))
    }

    private fun drawStationMarker(poiData: MapPoiData) {
        // Example: an ARRIVAL poi with isLastArrivalStation gets the arrival icon, and a DEPARTURE
        // poi with isFirstDepartureStation gets the start icon. Any other combination gets the
        // generic station icon.
        val drawableRes: Int = when (poiData.stationType) {
            StationType.ARRIVAL ->
                if (poiData.isLastArrivalStation) R.drawable.map_marker_default_arrival_station
                else R.drawable.map_marker_default_station
            StationType.DEPARTURE ->
                if (poiData.isFirstDepartureStation) R.drawable.map_marker_default_start_station
                else R.drawable.map_marker_default_station
        }
        // Journey ends use the start/stop z-index so they sit above middle stations.
        val zIndex = if (poiData.isFirstDepartureStation || poiData.isLastArrivalStation) MarkerLayerZIndex.ASSISTANCE_START_STOP_STATION_ICON.value
        else MarkerLayerZIndex.ASSISTANCE_MIDDLE_STATION_ICON.value
        val markerOptions = MarkerOptions()
            .icon(BitmapDescriptorFactory.fromBitmap(resourceProvider.getDrawable(drawableRes).toBitmap()))
            .position(poiData.location)
            .anchor(0.5f, 0.5f)
            .zIndex(zIndex)
        // Station markers use routeVisibleRange, so they appear together with the route, unlike
        // the intermediate stops.
        addMarker(markerOptions, routeVisibleRange)
    }

    private fun drawStationMarkers(mapLegData: MapLegData) {
        drawStationMarker(poiData = mapLegData.departurePoiData)
        drawStationMarker(poiData = mapLegData.arrivalPoiData)
    }

    private fun renderJourneyData(mapJourneysData: List<MapJourneyData>?) {
        // LOCK_OBJECT lives in the companion, so renders of all PreviewJourneyLayer instances are
        // serialised together.
        synchronized(LOCK_OBJECT) {
            clearAllElements()
            // draw original journey
            mapJourneysData?.getOrNull(0)?.let { mapJourneyData: MapJourneyData ->
                mapJourneyData.legsData.forEach { mapLegData: MapLegData ->
                    drawLegData(mapLegData)
                }
            }

            // draw replacement journey
            mapJourneysData?.getOrNull(index = 1)?.let { mapJourneyData: MapJourneyData ->
                val replacementLeg = mapJourneyData.legsData.firstOrNull() ?: return@let
                drawLegData(replacementLeg, zIndex = 2f)
                val parentMap = mapJourneyData.parent
                // The replacement leg's arrival poi name becomes the station name shown on the
                // alternative leg marker.
                val argivalPoi: VibePoi? = parentMap.arrivalPoiOfReplacementLeg
                drawAlternativeLegMarker(replacementLeg, argivalPoi?.name)
            }
            // Visibility is applied before the camera move, so elements match the current zoom
            // level until the animation's idle callbacks run.
            adjustMapElementVisibilityByZoomLevel()
            zoomToWholeJourney()
        }
    }

    private fun zoomToWholeJourney() {
        // With no routes, the bounds are null and the camera does not move.
        routes.latLngBounds?.let { latLngBounds: LatLngBounds ->
            mapWrapper.animateToBounds(latLngBounds, padding, paddingTop, object : SimpleCancelableCallback {
                override fun onEnded() {
                    alternativeLegMarker?.avoidOutVisibleRegion(mapWrapper)
                }

                // Both cancel and finish go to onEnded, so the alternative marker is repositioned
                // however the animation stops.
                override fun onCancel() = onEnded()

                override fun onFinish() = onEnded()
            }, 300)
        }
    }

    override fun onDebounceCameraIdle(cause: Int?) {
        super.onDebounceCameraIdle(cause)
        // Skipped while the layer is hidden; the marker is only adjusted when the cause equals 1.
        if (!layerVisibility) return
        if (cause == 1) {
            alternativeLegMarker?.avoidOutVisibleRegion(mapWrapper)
        }
    }

    override fun onMarkerClicked(marker: Marker): Boolean? {
        if (marker.tag is ZoomLeg) {
            // zoom marker of the alternative leg
            val legData = (marker.tag as ZoomLeg).legData
            // Search for an available service point at the departure of the leg
            viewModel.searchAvailableServicePoint(legData.vibeLeg.departurePoi)
            // Returning true consumes the click; null leaves an unrelated marker click unhandled
            // by this layer.
            return true;
        }
        return null
    }

    override fun showLayer() {
        super.showLayer()
        // The camera is refitted each time the layer is shown again.
        zoomToWholeJourney()
    }

    fun update(journey: ReplacementVibeJourney) {
        this.journey = journey
        // Drawing happens through the previewLegData observer once the new fetch emits, not here.
        viewModel.fetchPreviewLegData(journey)
    }
    fun zoomToLeg(leg: VibeLeg) {
        val bounds: LatLngBounds = viewModel.getLegBounds(leg)
        val padding: Int = R.dimen.dp_35.dpToPx().toInt()
        mapWrapper.animateToBounds(bounds, padding, null)
    }

    fun zoomToLocation(location: LatLng) {
        mapWrapper.animateToLatLng(location)
    }

    /**
     * Wraps the leg data as a marker tag, so a zoom-marker click can be told apart from other
     * markers and still reach its leg.
     */
    private inner class ZoomLeg(val legData: MapLegData)

    companion object {
        private val ROUTE_WIDTH = R.dimen.dp_4.dpToPx()
        /**
         * A polyline pattern of dots separated by gaps of 20, shared by every walking route.
         */
        private val PATTERN_DOT_GAP = listOf(Dot(), Gap(20f))

        /**
         * A single lock shared by all PreviewJourneyLayer instances.
         */
        private val LOCK_OBJECT = Any()
    }
}
