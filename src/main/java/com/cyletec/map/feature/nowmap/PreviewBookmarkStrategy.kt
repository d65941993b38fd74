/*
 * Prepares the map for previewing a bookmarked journey: the preview layer refreshes, the walking
 * leg of my-location is hidden, bookmark and replacement journey layers are removed, and every
 * other layer refreshes with both flags false.
 */
package com.cyletec.map.feature.nowmap

import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.journey.bookmark.BookmarkJourneyLayer
import com.cyletec.map.layer.journey.preview.PreviewJourneyLayer
import com.cyletec.map.layer.journey.replacement.ReplacementJourneyLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.utils.extensions.common.reverseForEach

internal class PreviewBookmarkStrategy : MapStateUpdateStrategy {
    override fun updateState(map: BaseMapFragment) {
        map.mapLayers.reverseForEach {
            when {
                it is PreviewJourneyLayer -> it.updateLayerState()
                // Here the walking leg is hidden, whereas the drop-pin and station strategies show
                // it.
                it is MyLocationLayer -> it.updateWalkingLegVisible(false)
                it is BookmarkJourneyLayer || it is ReplacementJourneyLayer -> map.removeLayer(it)
                else -> it.updateLayerState(false, false)
            }
        }
    }
}
