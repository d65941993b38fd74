/*
 * Draws shared vehicle markers from the list held by StopLayersViewModel, and feeds camera moves
 * and enable changes back to that view model so it can refresh the list. Highlighting a vehicle,
 * by click or by showHighlightVehicle, also asks the layer callback for its service's geofence,
 * and unHighLight clears both by passing null.
 */
package com.cyletec.map.layer.stops

import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.ChainingMapLayer
import com.cyletec.map.layer.SoftOverlapCheckingStrategy
import com.cyletec.map.marker.SharedVehicleLocationMarker
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.model.domain.mobility.SharedVehicleLocation

/**
 * Layer of shared vehicle pins.
 */
internal class SharedVehicleLocationLayer(
    fragment: BaseMapFragment
) : ChainingMapLayer(fragment.mapWrapper!!) {

    private val layerViewModel: StopLayersViewModel by run {
        // Store and factory are taken at construction, the view model itself is created on first use.
        val viewModelStore = fragment.viewModelStore
        val factory: FeatureModuleViewModelFactory = fragment.factory
        lazy { ViewModelProvider(viewModelStore, factory)[StopLayersViewModel::class.java] }
    }

    init {
        overlapCheckingStrategy = SoftOverlapCheckingStrategy(mapWrapper)
    }

    /**
     * Only shared vehicle markers are handled, and false leaves other markers' clicks unhandled
     * here. The geofence request gets null when the vehicle has no mobility service.
     */
    override fun handleMarkerClicked(marker: BaseMarker): Boolean {
        (marker as? SharedVehicleLocationMarker)?.let {
            internalLayerCallback?.onLayerMarkerClicked(it.sharedVehicleLocation)
            internalLayerCallback?.requestSharedVehicleGeoFence(it.sharedVehicleLocation.mobilityService?.name)
            layerViewModel.assignHighlightMobilityPoint(it.sharedVehicleLocation)
            return true
        }
        return false
    }

    /**
     * Camera moves on a disabled layer are ignored.
     */
    override fun onCameraMove() {
        if (isEnable) {
            layerViewModel.onMapMoved(
                mapWrapper.getVisibleBounds(),
                mapWrapper.getZoomLevel()
            )
        }
    }

    /**
     * The flag is stored before onCameraMove, so enabling the layer sends the current bounds at
     * once instead of waiting for the next camera move.
     */
    override fun onEnableStateChanged() {
        layerViewModel.isLayerEnable = isEnable
        onCameraMove()
    }

    override fun onRender(onFinished: () -> Unit) {
        val mobilityServiceIsometricConfig = layerViewModel.getMobilityServiceScale(mapWrapper.getZoomLevel())
        // A hidden layer renders an empty list, so at most the highlighted marker stays on the
        // map; a null list is treated the same way.
        val sharedVehiclesList = if (layerVisibility) {
            layerViewModel.sharedVehicleLocations.value
        } else {
            emptyList()
        }
        // The highlighted vehicle is skipped here and added on top below.
        val markers: MutableList<BaseMarker> = sharedVehiclesList?.mapNotNull { originSharedVehicle ->
            if (originSharedVehicle != (highlightedMarker as? SharedVehicleLocationMarker)?.sharedVehicleLocation) {
                SharedVehicleLocationMarker(originSharedVehicle, mobilityServiceIsometricConfig)
            } else {
                null
            }
        }?.toMutableList() ?: mutableListOf()

        (highlightedMarker as? SharedVehicleLocationMarker)?.let {
            // The existing highlighted marker is reused rather than rebuilt, so only its scale is
            // refreshed to match the current zoom.
            it.mobilityServiceIsometricConfig = mobilityServiceIsometricConfig
            markers.add(0, it)
        }
        addBatchOfMarker(markers) {
            onFinished()
            renderPendingMarkers()
        }
    }

    /**
     * Highlights the marker of the given shared vehicle and requests the geofence
     * of its mobility service.
     */
    fun showHighlightVehicle(poi: SharedVehicleLocation) {
        highlightMarker(
            SharedVehicleLocationMarker(
                poi,
                layerViewModel.getMobilityServiceScale(mapWrapper.getZoomLevel())
            )
        ) {
            // Matches the marker whose vehicle location equals poi.
            val marker = it as? SharedVehicleLocationMarker
            marker?.sharedVehicleLocation == poi
        }
        internalLayerCallback?.requestSharedVehicleGeoFence(poi.mobilityService?.name)
    }

    override fun unHighLight() {
        super.unHighLight()
        layerViewModel.assignHighlightMobilityPoint(null)
        internalLayerCallback?.requestSharedVehicleGeoFence(null)
    }
}
