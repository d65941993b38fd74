/*
 * Draws transit routes as polylines and keeps them in sync with the route list its view model
 * publishes. While enabled, camera moves and enable changes send the visible bounds and zoom to
 * the view model. Each emitted list is diffed against the drawn polylines, adding new routes and
 * removing dropped ones.
 */
package com.cyletec.map.layer.route

import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.common.extensions.getCoordinates
import com.cyletec.core.vibeclient.route.model.TransitRoute
import com.cyletec.map.R
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.utils.extensions.common.toColor
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import java.util.LinkedHashMap

internal class TransitRouteLayer(fragment: BaseMapFragment) :
    AbstractMapLayer(fragment.mapWrapper!!) {

    private val handler: Handler by lazy { Handler() }

    private val layerViewModel: TransitRouteLayerViewModel by lazy {
        // Built from the layer's own viewModelStore, so this instance is separate from any the
        // fragment holds.
        ViewModelProvider(viewModelStore, fragment.factory).get(TransitRouteLayerViewModel::class.java)
    }

    /**
     * Maps each drawn route to its polyline so that later lists can be diffed by route equality.
     */
    private val addedRoutes: MutableMap<TransitRoute, Polyline> = LinkedHashMap()

    init {
        layerViewModel.coverageRoutesData.observe(this, Observer { populateData(it) })
    }

    override fun onEnableStateChanged() {
        onCameraMove()
    }

    private fun populateData(list: List<TransitRoute>) {
        val context = mapWrapper.context
        val areaLineWidth =
            context.resources.getDimensionPixelSize(R.dimen.dp_1_5).toFloat()
        for (route in list) {
            // Routes already drawn keep their polyline. For example, with {A,B} drawn and the list
            // [B,C], only C is added here.
            if (addedRoutes[route] == null) {
                val color: Int = route.color?.toColor()
                    ?: ContextCompat.getColor(context, R.color.colorCoverageRoute)
                val transitRouteOptions: PolylineOptions = PolylineOptions()
                    .zIndex(MarkerLayerZIndex.TRANSIT_ROUTES.value)
                    .width(areaLineWidth)
                    .color(color)
                    .addAll(route.getCoordinates())

                val addedPolyline = addPolyline(transitRouteOptions)
                // New polylines follow the current visibility, so a hidden layer stays hidden.
                addedPolyline.isVisible = layerVisibility
                addedRoutes[route] = addedPolyline
            }
        }

        // Collected into a separate list first so the map is not modified while its keys are
        // iterated. In the example above this yields [A].
        val removedRoutes: List<TransitRoute> = addedRoutes.keys.filterNot { route ->
            list.contains(route)
        }
        removedRoutes.forEach { route ->
            addedRoutes[route]?.remove()
            addedRoutes.remove(route)
        }
    }

    override fun onMarkerClicked(marker: Marker): Boolean? {
        return null
    }

    override fun onCameraMove() {
        if (!isEnable) return

        layerViewModel.onMapMoved(mapWrapper.getVisibleBounds(), mapWrapper.getZoomLevel())
    }

    override fun showLayer() {
        layerVisibility = true
        // Visibility is set at once, but drawing waits 200 ms and is skipped if layerVisibility
        // was cleared before then.
        handler.postDelayed({
            if (layerVisibility) super.showLayer()
        }, 200)
    }

}
