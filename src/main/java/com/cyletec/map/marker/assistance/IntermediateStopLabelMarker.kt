package com.cyletec.map.marker.assistance

import android.content.Context
import com.cyletec.map.R
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.PlainTextMarker
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.google.android.gms.maps.model.LatLng

/**
 * Plain one-line name of a stop the leg passes without stopping for the user, next to its small
 * station icon. zIndexOffset lifts it over labels of the same layer with a lower offset.
 */
class IntermediateStopLabelMarker(
    private val stop: VibePoi,
    private val zIndexOffset: Int
) : PlainTextMarker(R.style.MapStopLabelText) {

    override fun getMessageContent(context: Context): String = stop.name.orEmpty()

    override val position: LatLng
        get() = stop.getLatLng()

    override val originIconCacheKey: String
        get() = "IntermediateStopLabelMarker_${stop.name}"

    override val markerCacheKeyInternal: String
        get() = "%s_%s_%s".format(originIconCacheKey, position.latitude, position.longitude)

    override val zIndex: Float
        get() = MarkerLayerZIndex.ASSISTANCE_MIDDLE_STATION_LABEL.value + zIndexOffset
}
