/*
 * Callbacks from the map to its host: readiness and load events, camera idle, location permission,
 * journey rendering, zone and station taps, pricing, drop-pin moves and walking time, plus
 * canDropPin and getMapView, which the host supplies back to the map.
 */
package com.cyletec.map.feature.nowmap

import android.view.View
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.google.android.gms.maps.model.LatLng

internal interface MapCallback {
    /**
     * Map is ready for interaction.
     */
    fun onMapReady()

    /**
     * Map is loaded.
     */
    fun onMapLoaded()

    fun onDebounceCameraIdle()

    fun onMissingLocationPermission()

    fun notifyLocationPermissionGranted()

    fun checkShowProgressiveModal()

    fun onJourneyElementsRendered(journeyId: String)

    fun onZonePolygonClicked()

    fun onUpdateSharedVehiclePricing(journey: PrivateTransitJourney)

    fun onDropPinLocationChanged(point: LatLng)

    fun onWalkingTimeUpdated(walkingMins: Long?)

    fun fetchFamiliarStation()

    val canDropPin: Boolean

    /**
     * msg defaults to null, so callers may pass only the station and the tap flag.
     */
    fun onStationMarkerClicked(station: Any?, tapImageMarker: Boolean, msg: Any? = null)

    fun showMobilityReservationDetail(reservationId: String)

    fun getMapView(): View
}
