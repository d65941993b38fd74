/*
 * Draws a replacement journey on the map: route polylines per leg, a next-departure label marker
 * that follows a moving position, and a target station icon. A lazily created view model receives
 * journeys through updateJourney and camera state through onDebounceCameraIdle, then publishes
 * LiveData that the init block observes to redraw. All three draw methods synchronize on one
 * shared lock, so their removals and additions of map objects never interleave. Each kind of
 * object has its own minimum zoom level: routes from 5, the station icon from 8 and the label from
 * 11.
 */
package com.cyletec.map.layer.journey.replacement

import androidx.lifecycle.ViewModelProvider

import com.cyletec.core.common.extensions.getTransitLegIconMarker20
import com.cyletec.map.R
import com.cyletec.map.data.model.MapConfig
import com.cyletec.map.data.model.MapLegData
import com.cyletec.map.extensions.toClosePolygon
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.assistance.NextDepartureMarker
import com.cyletec.map.utils.PolylineOptionFactory
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline

internal class ReplacementJourneyLayer(mapFragment: BaseMapFragment) :
    AbstractMapLayer(mapFragment.mapWrapper!!) {

    /**
     * Lazy, so the view model is first built when the init block subscribes; it is scoped to this
     * layer's own ViewModelStore.
     */
    private val viewModel by lazy {
        ViewModelProvider(viewModelStore, mapFragment.factory)[ReplacementJourneyLayerViewModel::class.java]
    }
    /**
     * Keeps the polylines currently on the map so the next route emission can remove them before
     * drawing new ones.
     */
    private var routeLines: MutableList<Polyline> = mutableListOf()
    private val routeVisibleRange: MapConfig.ZoomLevelRange = MapConfig.ZoomLevelRange(
        start = 5.0f
    )

    private val stationVisibleRange: MapConfig.ZoomLevelRange = MapConfig.ZoomLevelRange(
        start = 8.0f
    )
    /**
     * Kept between emissions so a new position only moves the existing marker instead of
     * recreating it.
     */
    private var stationLabelMarker: NextDepartureMarker? = null
    private var targetStationMarker: Marker? = null

    private val journeyInfoVisibleRange = MapConfig.ZoomLevelRange(start = 11.0f)

    private val drawLockObject = Any()

    init {
        // Each observer uses the layer as lifecycle owner, so redraws follow the layer's
        // lifecycle.
        viewModel.routeData.observe(this) {
            drawRoutLine(it)
        }
        viewModel.nextDepartureData.observe(this) {
            drawStationLabelMarker(it.first, it.second)
        }
        viewModel.targetStation.observe(this) {
            drawTargetStation(it.first, it.second)
        }
    }

    /**
     * Full replacement: every earlier polyline is removed, then one is added per leg, so an empty
     * list leaves no route drawn.
     */
    private fun drawRoutLine(legData: List<MapLegData>) {
        synchronized(drawLockObject) {
            routeLines.forEach {
                it.remove()
            }
            routeLines.clear()
            legData.forEach {
                // Walking legs get the walking style and others the normal one; a leg without
                // routeColor falls back to the default route colour.
                val polyLineOption = if (it.isWalkingLeg()) {
                    PolylineOptionFactory.INSTANCE.walkingPolylineOpt
                } else {
                    PolylineOptionFactory.INSTANCE.normalPolylineOpt
                }.addAll(it.points).color(
                    it.routeColor?.toInt() ?: getColorResource(R.color.colorDefaultRoute)
                )
                routeLines.add(addPolyline(polyLineOption, routeVisibleRange))
            }
        }
    }

    private fun drawStationLabelMarker(leg: VibeLeg?, dynamicPosition: LatLng?) {
        synchronized(drawLockObject) {
            // Either value being null clears the label entirely.
            if (leg == null || dynamicPosition == null) {
                this.stationLabelMarker?.remove()
                this.stationLabelMarker = null
            } else {
                if (this.stationLabelMarker != null) {
                    this.stationLabelMarker?.dynamicPosition = dynamicPosition
                } else {
                    this.stationLabelMarker = NextDepartureMarker(dynamicPosition, leg)
                    addMarkerToMap(
                        this.stationLabelMarker!!,
                        visibleZoomRange = journeyInfoVisibleRange
                    )
                }
                // Runs after both creation and a move, so the label is adjusted against the
                // current map viewport each time.
                this.stationLabelMarker?.avoidOutVisibleRegion(mapWrapper = mapWrapper)
            }
        }
    }

    private fun drawTargetStation(targetStation: VibePoi, mode: ModeOfTransport) {
        synchronized(drawLockObject) {
            // The old marker is removed first, so at most one target station marker stays on the
            // map.
            this.targetStationMarker?.remove()
            val options = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(getTransitLegIconMarker20(mode)))
                .anchor(0.5f, 0.5f)
                .zIndex(MarkerLayerZIndex.ASSISTANCE_MIDDLE_STATION_ICON.value)
                .position(targetStation.getLatLng())
            this.targetStationMarker = addMarker(options, stationVisibleRange)
        }
    }

    override fun onDebounceCameraIdle(cameraMoveDirection: Int?) {
        super.onDebounceCameraIdle(cameraMoveDirection)
        // After the camera settles, the current and maximum zoom go to the view model as input for
        // its path tolerance.
        viewModel.updateToleranceOnPath(
            mapWrapper.getZoomLevel(), mapWrapper.getMaxZoomLevel(),
        )
        // The visible area is sent as a closed polygon, and only when the map returns one.
        mapWrapper.getVisibleArea()?.let {
            viewModel.setMapVisibleArea(it.toClosePolygon())
        }
    }

    fun updateJourney(journey: ReplacementVibeJourney) {
        viewModel.updateJourney(journey)
    }
}
