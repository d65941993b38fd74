/*
 * Shows a dropped pin on the map from the location the DropPinViewModel publishes, and requests a
 * new location when the map is long-pressed. The first location adds a pulsing DropPinMarker. When
 * its animation ends, a static marker is placed at that spot and the callback is told of the new
 * location. Later locations replace the static marker straight away, move the animated marker and
 * replay its animation. A null location removes both markers.
 */
package com.cyletec.map.layer.droppin

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cyletec.map.R
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.marker.DropPinMarker
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.utils.extensions.common.getLayoutResource
import com.cyletec.utils.extensions.common.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Implement Drop pin behavior. There are two markers used here: [animatedDropPinMarker], which plays the pulse animation,
 * and [staticDropPinMarker], which is added to the map when the animation is done.
 */
 class DropPinLayer(
    fragment: BaseMapFragment
) : AbstractMapLayer(fragment.mapWrapper!!) {

    /**
     * Implemented by the hosting fragment; canDropPin gates long-press drops and
     * onDroppedPinLayerLocationChanged is called after each animation that finishes while the
     * layer is enabled.
     */
    interface DroppedPinLayerCallback {
        fun onDroppedPinLayerLocationChanged(latLng: LatLng)
        val canDropPin: Boolean
    }

    private val viewModel: DropPinViewModel by lazy {
        ViewModelProvider(viewModelStore, fragment.factory).get(DropPinViewModel::class.java)
    }

    private var callback: DroppedPinLayerCallback? = null
    private var animatedDropPinMarker: DropPinMarker? = null
    private var staticDropPinMarker: Marker? = null

    /**
     * The icon is centred on the location by the 0.5, 0.5 anchor and drawn at the DROP_PIN
     * z-index.
     */
    private fun getStaticDropInMarkerOptions(lng: LatLng): MarkerOptions {
        return MarkerOptions()
            .icon(BitmapDescriptorFactory.fromBitmap(R.layout.layout_drop_in_marker_static.getLayoutResource().toBitmap()))
            .position(lng)
            .anchor(0.5f, 0.5f)
            .zIndex(MarkerLayerZIndex.DROP_PIN.value)
    }

    /**
     * The previous static marker is removed from the map before the new one, or null, is stored,
     * so at most one stays on the map.
     */
    private fun setStaticDropPinMarker(marker: Marker?) {
        staticDropPinMarker?.remove()
        staticDropPinMarker = marker
    }

    init {
        if (fragment is DroppedPinLayerCallback) {
            callback = fragment
        }

        // Every location the view model emits, including null, goes through showDropPinMarker.
        viewModel.getDroppedPinLocation().observe(this, Observer<LatLng> { position ->
            showDropPinMarker(position)
        })
    }

    private fun showDropPinMarker(lng: LatLng?) {
        lng ?: run {
            animatedDropPinMarker?.remove()
            animatedDropPinMarker = null
            staticDropPinMarker?.remove()
            setStaticDropPinMarker(null)
            return
        }

        if (animatedDropPinMarker == null) {
            val marker = DropPinMarker(lng)
            marker.addToMap(mapWrapper, false)
            {
                // The static marker and the callback wait until the pulse animation ends, and are
                // skipped if the layer was disabled meanwhile.
                marker.playAnimation(mapWrapper.context) {
                    if (isEnable) {
                        setStaticDropPinMarker(addMarker(getStaticDropInMarkerOptions(lng)))
                        callback?.onDroppedPinLayerLocationChanged(lng)
                    }
                }
            }
            animatedDropPinMarker = marker
        } else {
            // On later drops the static marker appears at the new spot at once, while the callback
            // still waits for the replayed animation.
            setStaticDropPinMarker(addMarker(getStaticDropInMarkerOptions(lng)))
            animatedDropPinMarker?.marker?.position = lng
            animatedDropPinMarker?.playAnimation(mapWrapper.context) {
                if (isEnable) {
                    callback?.onDroppedPinLayerLocationChanged(lng)
                }
            }
        }
        showLayer()
    }

    override fun hideLayer() {
        super.hideLayer()
        // The animated marker is handled apart from the base layer, so its visibility follows
        // layerVisibility here.
        animatedDropPinMarker?.setVisible(layerVisibility)
    }

    override fun onMapLongClicked(location: LatLng) {
        // A null callback makes the comparison false, so no drop happens without a fragment that
        // allows it.
        if (isEnable && callback?.canDropPin == true) {
            viewModel.updateLongClickLocation(location, mapWrapper.getZoomLevel())
        }
    }

    override fun removeLayer() {
        // The pulse animation is reset before the marker is removed and the reference cleared.
        animatedDropPinMarker?.resetPulseAnimation()
        animatedDropPinMarker?.remove()
        animatedDropPinMarker = null
        super.removeLayer()
    }

    override fun showLayer() {
        super.showLayer()
        animatedDropPinMarker?.setVisible(layerVisibility)
    }
}
