package com.cyletec.map.marker.assistance

import android.content.Context
import com.cyletec.map.R
import com.cyletec.map.data.model.MapPoiData
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.PlainTextMarker
import com.google.android.gms.maps.model.LatLng

/**
 * Bold one-line name of a station where the journey changes legs, drawn at the station.
 * zIndexOffset lifts it over labels of the same layer with a lower offset.
 */
class MiddleStationLabelMarker(
    private val poiData: MapPoiData,
    private val zIndexOffset: Int
) : PlainTextMarker(R.style.MapStationLabelText) {

    override fun getMessageContent(context: Context): String = poiData.name

    override val position: LatLng
        get() = poiData.location

    override val originIconCacheKey: String
        get() = "MiddleStationLabelMarker_${poiData.name}"

    override val markerCacheKeyInternal: String
        get() = "%s_%s_%s".format(originIconCacheKey, position.latitude, position.longitude)

    override val zIndex: Float
        get() = MarkerLayerZIndex.ASSISTANCE_MIDDLE_STATION_LABEL.value + zIndexOffset
}
