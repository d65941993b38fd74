/*
 * Draws geofence polygons on the map. In init, the layer observes the view model's geoFence
 * LiveData. Each response is wrapped in ZoneGeofences and passed to a ZoneGeofencesController,
 * which draws through the layer's addPolygon. Camera-idle events pass the zoom to the controller,
 * and containment checks go to the view model along with the controller's polygons.
 */
package com.cyletec.map.layer.geofence

import androidx.lifecycle.ViewModelProvider

import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.geofence.ZoneGeofences
import com.cyletec.map.geofence.ZoneGeofencesController
import com.cyletec.map.layer.AbstractMapLayer
import com.google.android.gms.maps.model.LatLng

/**
 * A map layer which draws GeoFences.
 */
class GeoFenceLayer(mapFragment: BaseMapFragment) : AbstractMapLayer(mapFragment.mapWrapper!!) {
    private val factory = mapFragment.factory
    private val viewModel: GeoFenceLayerViewModel by lazy {
        ViewModelProvider(viewModelStore, factory)[GeoFenceLayerViewModel::class.java]
    }
    private val zoneGeofencesController = ZoneGeofencesController { addPolygon(it) }

    /**
     * Reading viewModel here resolves the lazy delegate during construction, so factory must
     * already be initialized, which holds because property initializers run in order before this
     * block.
     */
    init {
        viewModel.geoFence.observe(this) { geoFenceResponse ->
            zoneGeofencesController.setZoneGeofences(ZoneGeofences(geoFenceResponse))
        }
    }

    /**
     * A null radius falls back to 25.0 before the view model is asked.
     */
    fun getContainingGeoFenceType(location: LatLng, radius: Double?) =
        viewModel.getContainingGeoFenceType(location, radius ?: 25.0, zoneGeofencesController.zonePolygons)

    override fun onDebounceCameraIdle(zoom: Int?) {
        super.onDebounceCameraIdle(zoom)
        // The zoom comes from mapWrapper, not from the zoom parameter.
        zoneGeofencesController.setZoom(mapWrapper.getZoomLevel())
    }

    fun requestGeoFence(serviceArea: String?) {
        viewModel.fetchGeoFence(serviceArea)
    }
}
