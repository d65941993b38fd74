/*
 * Events that a layer reports up to its host through its internalLayerCallback field, covering
 * highlighting, user location, marker clicks, shared vehicle data and journey replacement.
 */
package com.cyletec.map.layer

import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.mobility.MobilityServicePoint
import com.cyletec.model.domain.mobility.SharedVehicleCategory
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.model.LatLng

interface InternalLayerCallback {

    fun onLayerHighlighted(layer: AbstractMapLayer)

    fun onUserLocationChanged(location: LatLng?)

    fun onGoogleAPICalled(callFrom: Int)

    fun requestSharedVehicleGeoFence(ticketId: String?)

    fun onWalkingTimeUpdate(distance: Long?)

    /**
     * marker is typed Any, so no marker type is enforced, and data defaults to null so a caller
     * can pass only the clicked marker.
     */
    fun onLayerMarkerClicked(marker: Any, data: Any? = null)

    fun onUpdateSharedVehiclePricing(journey: PrivateTransitJourney)

    fun onTraceIdUpdated(traceId: String, restToRedux: Boolean)

    fun onReservationActiveMobilityClicked(reservationId: String)

    fun alertVehicleUnavailable(vehicleCategory: SharedVehicleCategory?)

    fun switchReplacementJourney(mobilityServicePoint: MobilityServicePoint,replacementJourney: ReplacementVibeJourney)

}
