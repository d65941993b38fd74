/*
 * Prepares the map for previewing a private-transit journey: that journey layer and the three
 * station layers refresh, the walking leg of my-location is hidden, preview and bookmark journey
 * layers are removed, and anything else refreshes with both flags false.
 */
package com.cyletec.map.feature.nowmap

import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.journey.bookmark.BookmarkJourneyLayer
import com.cyletec.map.layer.journey.preview.PreviewJourneyLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.map.layer.privatejourney.PrivateTransitJourneyLayer
import com.cyletec.map.layer.stops.MobilityStationLayer
import com.cyletec.map.layer.stops.NowPublicStationLayer
import com.cyletec.map.layer.stops.SharedVehicleLocationLayer
import com.cyletec.utils.extensions.common.reverseForEach

internal class PreviewPrivateJourneyStrategy : MapStateUpdateStrategy {
    override fun updateState(map: BaseMapFragment) {
        map.mapLayers.reverseForEach {
            when {
                // The four classes share the no-argument refresh; since when picks the first
                // match, a layer of these types never reaches the removal branch.
                it is PrivateTransitJourneyLayer ||
                        it is NowPublicStationLayer ||
                        it is MobilityStationLayer ||
                        it is SharedVehicleLocationLayer -> it.updateLayerState()
                it is MyLocationLayer -> it.updateWalkingLegVisible(false)
                it is PreviewJourneyLayer || it is BookmarkJourneyLayer -> map.removeLayer(it)
                else -> it.updateLayerState(false, false)
            }
        }
    }
}
