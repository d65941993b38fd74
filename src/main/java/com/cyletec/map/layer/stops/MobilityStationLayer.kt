/*
 * Shows mobility stations as markers scaled by zoom, tagging each with a matching active order.
 * Camera moves send bounds and zoom to a view model taken from the fragment's store. Each render
 * rebuilds the marker batch from the station list, keeping any highlighted station marker at the
 * front. Clicks and highlight changes are reported back to the view model.
 */
package com.cyletec.map.layer.stops

import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.data.model.MobilityOrder
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.ChainingMapLayer
import com.cyletec.map.layer.SoftOverlapCheckingStrategy
import com.cyletec.map.marker.MobilityStationMarker
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.model.domain.mobility.MobilityStation

internal class MobilityStationLayer(fragment: BaseMapFragment) :
    ChainingMapLayer(fragment.mapWrapper!!) {

    private var mobilityOrders: List<MobilityOrder> = emptyList()

    fun setMobilityOrders(mobilityOrders: List<MobilityOrder>) {
        // Stations are refreshed only when the order list differs, so an equal list causes no
        // reload.
        if (this.mobilityOrders != mobilityOrders) {
            this.mobilityOrders = mobilityOrders
            layerViewModel.refreshMobilityStation()
        }
    }

    private val layerViewModel: StopLayersViewModel by lazy {
        ViewModelProvider(fragment.viewModelStore, fragment.factory).get(StopLayersViewModel::class.java)
    }

    init {
        overlapCheckingStrategy =
            SoftOverlapCheckingStrategy(mapWrapper)
    }

    override fun handleMarkerClicked(marker: BaseMarker): Boolean {
        if (marker is MobilityStationMarker) {
            // A station with a matched order reports that order's id, and any other station is
            // reported itself. Either way it becomes the highlighted point.
            if (marker.mobilityOrder != null) {
                internalLayerCallback?.onReservationActiveMobilityClicked(marker.mobilityOrder!!.orderId)
            } else {
                internalLayerCallback?.onLayerMarkerClicked(marker.mobilityStation)
            }
            layerViewModel.assignHighlightMobilityPoint(marker.mobilityStation)
            return true
        }
        return false
    }

    override fun onCameraMove() {
        if (!isEnable) return

        layerViewModel.onMapMoved(mapWrapper.getVisibleBounds(), mapWrapper.getZoomLevel())
    }

    override fun onRender(onFinished: () -> Unit) {
        val isometricConfig = layerViewModel.getMobilityServiceScale(mapWrapper.getZoomLevel())

        val mobilityStations =
            layerViewModel.mobilityStations.value.takeIf { layerVisibility }
                ?: emptyList()

        val toAdd = mutableListOf<BaseMarker>()
        mobilityStations.forEach { station ->
            if (station != (highlightedMarker as? MobilityStationMarker)?.mobilityStation) {
                toAdd.add(MobilityStationMarker(station, isometricConfig).apply {
                    // The first order whose providerId equals the station's sourceId is attached,
                    // or null when none match.
                    mobilityOrder = mobilityOrders.find { it.providerId == station.sourceId }
                })
            }
        }

        (highlightedMarker as? MobilityStationMarker)?.let {
            // The highlighted marker gets the scale for the current zoom and is inserted at index
            // 0, ahead of the other markers.
            it.mobilityServiceIsometricConfig = isometricConfig
            toAdd.add(0, it)
        }

        addBatchOfMarker(toAdd) { onFinished.invoke() }
    }

    /**
     * Highlights a new marker scaled for the current zoom. The predicate matches an existing
     * marker for the same station.
     */
    fun showHighlightVehicle(poi: MobilityStation) {
        highlightMarker(MobilityStationMarker(
            poi,
            layerViewModel.getMobilityServiceScale(mapWrapper.getZoomLevel())
        )) {
            (it as? MobilityStationMarker)?.mobilityStation == poi
        }
    }

    override fun unHighLight() {
        super.unHighLight()
        // Also clears the view model's highlighted point, undoing the assignment made on click.
        layerViewModel.assignHighlightMobilityPoint(null)
    }
}
