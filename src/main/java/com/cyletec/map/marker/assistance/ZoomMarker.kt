package com.cyletec.map.marker.assistance

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cyletec.map.R
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.BaseMarker
import com.google.android.gms.maps.model.LatLng

/**
 * Round magnifier icon on a leg; tapping it zooms the map to that leg (the layer handles the
 * click through the marker's tag).
 */
class ZoomMarker(private val markerPosition: LatLng) : BaseMarker() {

    override val position: LatLng
        get() = markerPosition

    override val originIconCacheKey: String
        get() = "ZoomMarker"

    override val markerCacheKeyInternal: String
        get() = "%s_%s_%s".format(originIconCacheKey, markerPosition.latitude, markerPosition.longitude)

    override val zIndex: Float
        get() = MarkerLayerZIndex.ALTERNATIVE_LEG.value + 1

    override val anchorV: Float
        get() = 0.5f

    override fun inflateMarkerView(context: Context): View =
        ImageView(context).apply {
            setImageResource(R.drawable.ic_map_zoom_leg)
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
}
