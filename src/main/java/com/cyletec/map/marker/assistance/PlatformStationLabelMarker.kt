package com.cyletec.map.marker.assistance

import android.content.Context
import com.cyletec.map.R
import com.cyletec.map.data.model.MapPoiData
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.MessageBoxMarker
import com.cyletec.utils.extensions.common.getString
import com.google.android.gms.maps.model.LatLng

/**
 * Boxed platform of a station of the journey ("Platform 7"), drawn at the station. Only made for a
 * station that has a platform.
 */
class PlatformStationLabelMarker(
    private val poiData: MapPoiData
) : MessageBoxMarker(R.color.colorWhite) {

    override fun getMessageContent(context: Context): String =
        getString(R.string.map_platform_label, poiData.platform.orEmpty())

    override val position: LatLng
        get() = poiData.location

    override val originIconCacheKey: String
        get() = "PlatformStationLabelMarker_${poiData.platform}"

    override val markerCacheKeyInternal: String
        get() = "%s_%s_%s".format(originIconCacheKey, position.latitude, position.longitude)

    override val zIndex: Float
        get() = MarkerLayerZIndex.DEPARTURE_PLATFORM.value
}
