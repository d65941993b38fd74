/*
 * Switches the map into a state where only station, transit-route and my-location layers stay: the
 * first two are refreshed, the walking leg of my-location is shown, and every other layer in
 * mapLayers is removed. Unlike the drop-pin strategy, no layer is added.
 */
package com.cyletec.map.feature.nowmap

import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.map.layer.route.TransitRouteLayer
import com.cyletec.map.layer.stops.MobilityStationLayer
import com.cyletec.map.layer.stops.NowPublicStationLayer
import com.cyletec.map.layer.stops.SharedVehicleLocationLayer
import com.cyletec.utils.extensions.common.reverseForEach

internal class HnNMapStateUpdateStrategy : MapStateUpdateStrategy {
    override fun updateState(map: BaseMapFragment) {
        map.mapLayers.reverseForEach {
            when {
                it.isStationLayer() || it is TransitRouteLayer -> it.updateLayerState()
                it is MyLocationLayer -> it.updateWalkingLegVisible(true)
                else -> map.removeLayer(it)
            }
        }
    }

    /**
     * Groups the three station layer classes that share the refresh branch in updateState.
     */
    private fun AbstractMapLayer.isStationLayer(): Boolean {
        return this is NowPublicStationLayer || this is MobilityStationLayer || this is SharedVehicleLocationLayer
    }
}
