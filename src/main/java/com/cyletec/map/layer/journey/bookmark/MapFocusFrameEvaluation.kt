/*
 * Turns a journey map focus state into the map area to show, or null when no MapLegData matches
 * the focused leg id. A leg focus builds bounds around the arrival POI and the location, adding
 * the walking destination for walking legs. A POI focus picks the departure or arrival POI data
 * and builds bounds around its location.
 */
package com.cyletec.map.layer.journey.bookmark

import android.location.Location

import com.cyletec.assistance.models.JourneyMapFocus
import com.cyletec.assistance.models.JourneyMapFocusState
import com.cyletec.map.data.model.MapLegData
import com.cyletec.utils.extensions.common.toBounds
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.extensions.vibesdk.latLng
import com.google.android.gms.maps.model.LatLngBounds

class MapFocusFrameEvaluation(private val mapLegData: List<MapLegData>) {
    fun evaluate(mapFocusState: JourneyMapFocusState, location: Location? = null): FocusFrameResult? {
        val currentFocus = mapFocusState.focus
        val mapLegData = mapLegData.firstOrNull { it.legId == currentFocus.leg().id }
        // The location argument is used only when the state itself has a location; otherwise the
        // state's value, possibly null, is used.
        val validLocation = location?.takeIf { mapFocusState.location != null } ?: mapFocusState.location

        return mapLegData?.let {
            when (currentFocus) {
                is JourneyMapFocus.Leg -> {
                    val focusBounds = validLocation
                        ?.let {
                            val result = LatLngBounds.builder()
                            result.include(currentFocus.leg.arrivalPoi.latLng)
                            result.include(validLocation.toLatLng())
                            if (mapLegData.isWalkingLeg()) {
                                result.include(mapLegData.walkingLegDestination)
                            }
                            result
                        }
                        ?.build()
                    // With no valid location, the leg's own latLngBounds are used.
                    FocusFrameResult.LegResult(focusBounds ?: mapLegData.latLngBounds, mapLegData)
                }

                is JourneyMapFocus.Poi -> {
                    val poiData =
                        if (currentFocus.poi == currentFocus.leg.departurePoi) {
                            mapLegData.departurePoiData
                        } else {
                            mapLegData.arrivalPoiData
                        }
                    val focusBounds = poiData.location.toBounds(RADIUS_AROUND_POI_TO_DISPLAY)
                    FocusFrameResult.PoiResult(focusBounds, mapLegData, poiData)
                }
            }
        }
    }

    companion object {
        private const val RADIUS_AROUND_POI_TO_DISPLAY = 10.0
    }
}
