/*
 * Sets up the map during a journey: preview and private-transit journey layers go, station and
 * shared-vehicle layers refresh with their own flags, my-location and bookmark layers stay
 * untouched, and the rest refresh with both flags false.
 */
package com.cyletec.map.feature.nowmap

import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.journey.bookmark.BookmarkJourneyLayer
import com.cyletec.map.layer.journey.preview.PreviewJourneyLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.map.layer.privatejourney.PrivateTransitJourneyLayer
import com.cyletec.map.layer.stops.NowPublicStationLayer
import com.cyletec.map.layer.stops.SharedVehicleLocationLayer
import com.cyletec.utils.extensions.common.reverseForEach

internal class OnJourneyStrategy : MapStateUpdateStrategy {
    override fun updateState(map: BaseMapFragment) {
        map.mapLayers.reverseForEach {
            when {
                // return@reverseForEach ends only this layer's step, so my-location and bookmark
                // layers are skipped and the walk goes on.
                it is PreviewJourneyLayer || it is PrivateTransitJourneyLayer -> map.removeLayer(it)
                else -> when (it) {
                    is NowPublicStationLayer -> it.updateLayerState(true, false)
                    is SharedVehicleLocationLayer -> it.updateLayerState(true, true)
                    is MyLocationLayer,
                    is BookmarkJourneyLayer -> return@reverseForEach // left unchanged
                    else -> it.updateLayerState(false, false)
                }
            }
        }
    }
}
