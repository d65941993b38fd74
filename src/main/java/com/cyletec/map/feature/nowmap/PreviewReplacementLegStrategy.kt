/*
 * Prepares the map for previewing a replacement leg: a ReplacementJourneyLayer is added when
 * firstChild finds none, then every layer in mapLayers is refreshed with arguments chosen by its
 * class. No branch removes a layer.
 */
package com.cyletec.map.feature.nowmap

import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.journey.replacement.ReplacementJourneyLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.map.layer.stops.MobilityStationLayer
import com.cyletec.map.layer.stops.NowPublicStationLayer
import com.cyletec.map.layer.stops.SharedVehicleLocationLayer
import com.cyletec.utils.extensions.common.firstChild
import com.cyletec.utils.extensions.common.reverseForEach

internal class PreviewReplacementLegStrategy : MapStateUpdateStrategy {
    override fun updateState(map: BaseMapFragment) {
        // Add replacement journey layer if does not exist
        if (map.mapLayers.firstChild(ReplacementJourneyLayer::class.java) == null) {
            map.addLayer(ReplacementJourneyLayer(map))
        }
        map.mapLayers.reverseForEach {
            when {
                // My-location gets the plain refresh here rather than a walking-leg toggle as in
                // the preview strategies.
                it is MyLocationLayer || it is ReplacementJourneyLayer -> it.updateLayerState()
                // Shared-vehicle and mobility-station layers take three flags (true, true, false),
                // while public stations below take two (true, false).
                it is SharedVehicleLocationLayer || it is MobilityStationLayer ->
                    it.updateLayerState(true, true, false)
                it is NowPublicStationLayer ->
                    it.updateLayerState(true, false)
                else -> it.updateLayerState(false, false)
            }
        }
    }
}
