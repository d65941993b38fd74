/*
 * Draws one private transit journey on the map as colored route lines plus start and end markers,
 * then moves the camera to fit it. updateJourney first removes earlier lines and markers. It then
 * calls the private drawPolyline, which decodes each leg, draws it through the public
 * drawPolyline, overlays traffic congestion segments, zooms, and adds the markers. Lines are kept
 * in polylines and markers in startPoint and endPoint so removePolylines can take them off the map
 * again. The fragment's map wrapper must be non-null at construction, since it is read with !!.
 */
package com.cyletec.map.layer.privatejourney

import androidx.annotation.DrawableRes
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.map.R
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.mobility.TrafficSeverity
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.getLatLngBounds
import com.cyletec.utils.extensions.common.toBitmap
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.PolyUtil

open class PrivateTransitRouteLayer(mapFragment: BaseMapFragment) : AbstractMapLayer(mapFragment.mapWrapper!!) {
    val polylines = mutableListOf<Polyline>()
    companion object {
        // Both widths come from the same dimension, so walking and other lines differ only in
        // pattern and color.
        private val DEFAULT_ROUTE_WIDTH = R.dimen.dp_4.dpToPx()
        // Gives walking legs a dotted line with 20-pixel gaps.
        private val PATTERN_DOT_GAP = listOf(Dot(), Gap(20f))
        private val WALKING_ROUTE_WIDTH = R.dimen.dp_4.dpToPx()
    }
    private var startPoint: Marker? = null
    private var endPoint: Marker? = null
    /**
     * Serializes whole redraws of a journey, so two redraws cannot interleave their clear-and-draw
     * steps on the shared polylines list.
     */
    private val drawLockObject = Any()
    private fun drawPolyline(journey: PrivateTransitJourney) {
        synchronized(drawLockObject) {
            // Only lines are cleared here; markers are removed solely by removePolylines.
            polylines.forEach { it.remove() }
            polylines.clear()
            journey.vibeJourney.legs.forEach { leg ->
                leg.polyline?.let { encodedString ->
                    val polyline = PolyUtil.decode(encodedString)
                    val isWalkingPolyline = leg.transitMode == ModeOfTransport.WALKING
                    val polylineRouteAdded = drawPolyline(polyline, isWalkingPolyline)
                    polylines.add(polylineRouteAdded)
                    // Congestion lines are added after the leg's line; segments without a severity
                    // are not drawn.
                    leg.trafficCongestions.forEach { congestion ->
                        val congestionPolyline = PolyUtil.decode(congestion.polyline)
                        congestion.trafficSeverity?.let {
                            val lineCongestionAdded = drawPolyline(congestionPolyline, isWalkingPolyline, it)
                            polylines.add(lineCongestionAdded)
                        }
                    }
                }
            }
            if (polylines.isNotEmpty()) {
                zoomToPolylines(polylines)

            } else {
                // With no drawable legs, the camera still frames the departure and arrival points
                // with 35 dp padding.
                LatLngBounds.builder()
                        .include(journey.vibeJourney.arrivalPoi.getLatLng())
                        .include(journey.vibeJourney.departurePoi.getLatLng())
                        .build().also {
                            mapWrapper.animateToBounds(it, R.dimen.dp_35.dpToPx().toInt())
                        }
            }
            drawStartAndEndMarkers(journey)
        }

    }

    fun updateJourney(journey: PrivateTransitJourney) {
        // Runs first because drawing clears only lines; without it the previous markers would stay
        // on the map.
        removePolylines()
        drawPolyline(journey)
    }

    private fun getMarkerOptions(position: LatLng, @DrawableRes drawable: Int, layer: Float): MarkerOptions {
        val icon = BitmapDescriptorFactory.fromBitmap(drawable.getDrawableCompat().toBitmap())
        // The anchor is centered, so the icon's middle sits on the position.
        return MarkerOptions()
                .icon(icon)
                .anchor(0.5f, 0.5f)
                .position(position)
                .zIndex(layer)
    }

    fun drawPolyline(points: List<LatLng>, isWalking: Boolean, congestion: TrafficSeverity? = null): Polyline {
        val widthPolyline: Float
        val polylineOptions = PolylineOptions()
        if (isWalking) {
            // This width is overwritten below by widthPolyline; only the pattern survives.
            polylineOptions.width(WALKING_ROUTE_WIDTH).pattern(PATTERN_DOT_GAP)
            widthPolyline = R.dimen.dp_4.dpToPx()
        } else {
            widthPolyline = DEFAULT_ROUTE_WIDTH
        }
        polylineOptions.width(widthPolyline)
        // MEDIUM gets the medium color, HIGH and VERY_HIGH share the high color, and null or any
        // other severity uses the default route color.
        val color = (when (congestion) {
            TrafficSeverity.MEDIUM -> R.color.colorMediumCongestion
            TrafficSeverity.HIGH, TrafficSeverity.VERY_HIGH -> R.color.colorHighCongestion
            else -> R.color.colorDefaultRoute
        }).getColorResource()
        polylineOptions.addAll(points).color(color).startCap(RoundCap()).endCap(RoundCap())
        return addPolyline(polylineOptions)
    }

    fun drawStartAndEndMarkers(privateTransitJourney: PrivateTransitJourney) {
        val startPosition = privateTransitJourney.vibeJourney.departurePoi.getLatLng()
        // Start and end markers use the same drawable and z-index 5.
        val startMarkerOptions = getMarkerOptions(
            startPosition,
            R.drawable.map_marker_default_start_station,
            5f
        )
        startPoint = addMarker(startMarkerOptions)


        val endPosition = privateTransitJourney.vibeJourney.arrivalPoi.getLatLng()
        val endMarkerOptions = getMarkerOptions(
            endPosition,
            R.drawable.map_marker_default_start_station,
            5f
        )
        endPoint = addMarker(endMarkerOptions)
    }

    open fun removePolylines() {
        polylines.forEach { it.remove() }
        polylines.clear()

        startPoint?.remove()
        startPoint = null

        endPoint?.remove()
        endPoint = null
    }

    fun zoomToPolylines(polylines: List<Polyline>) {
        LatLngBounds.builder().also { latLngBuilder ->
            polylines.forEach {
                // Each line adds the corners of its own bounds; lines whose bounds come back null
                // are skipped.
                it.getLatLngBounds()?.also { bounds ->
                    latLngBuilder.include(bounds.northeast).include(bounds.southwest)
                }
            }
            latLngBuilder.build()?.also { latLngBounds ->
                mapWrapper.animateToBounds(
                    boundsLatLng = latLngBounds,
                    padding = R.dimen.dp_35.dpToPx().toInt(),
                    durationCamera = 500)
            }
        }
    }
}
