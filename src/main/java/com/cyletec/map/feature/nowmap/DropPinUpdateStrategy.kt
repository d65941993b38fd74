/*
 * Switches the map into a drop-pin state: a DropPinLayer is added when firstChild finds none, then
 * each layer in mapLayers is refreshed, has its walking leg shown, or is removed.
 */
package com.cyletec.map.feature.nowmap

import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.ChainingMapLayer
import com.cyletec.map.layer.droppin.DropPinLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.map.layer.route.TransitRouteLayer
import com.cyletec.utils.extensions.common.firstChild
import com.cyletec.utils.extensions.common.reverseForEach

internal class DropPinUpdateStrategy : MapStateUpdateStrategy {
    override fun updateState(map: BaseMapFragment) {
        if (map.mapLayers.firstChild(DropPinLayer::class.java) == null) {
            map.addLayer(DropPinLayer(map))
        }
        map.mapLayers.reverseForEach {
            // The first matching branch wins, so drop-pin and transit-route layers get the
            // no-argument refresh even if they are also ChainingMapLayer instances.
            when {
                it is MyLocationLayer -> it.updateWalkingLegVisible(true)
                it is DropPinLayer || it is TransitRouteLayer -> it.updateLayerState()
                it is ChainingMapLayer -> it.updateLayerState(false, false)
                else -> map.removeLayer(it)
            }
        }
    }
}
