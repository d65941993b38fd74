package com.cyletec.map.marker.assistance

import android.content.Context
import com.cyletec.map.R
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.MessageBoxMarker
import com.google.android.gms.maps.model.LatLng

/**
 * One-line label naming the station entrance or exit a walking leg uses, drawn in a box at the
 * entry/exit point above the route elements.
 */
class EntryExitLabelMarker(
    private val label: String,
    private val labelPosition: LatLng
) : MessageBoxMarker(R.color.colorWalkingLabelBackground) {

    override fun getMessageContent(context: Context): String = label

    override val position: LatLng
        get() = labelPosition

    override val originIconCacheKey: String
        get() = "EntryExitLabelMarker_$label"

    override val markerCacheKeyInternal: String
        get() = "%s_%s_%s".format(originIconCacheKey, labelPosition.latitude, labelPosition.longitude)

    override val zIndex: Float
        get() = MarkerLayerZIndex.ENTRY_EXIT.value

    override fun toString() = "EntryExitLabelMarker: $label at $labelPosition, cacheKey: $markerCacheKey"
}
