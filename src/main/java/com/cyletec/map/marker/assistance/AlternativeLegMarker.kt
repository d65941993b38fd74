package com.cyletec.map.marker.assistance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.icon20
import com.cyletec.map.R
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.NonBubbleMarker
import com.cyletec.model.domain.ModeOfTransport
import com.google.android.gms.maps.model.LatLng

/**
 * Label in the middle of an alternative (replacement) leg: the leg's mode icon and duration and,
 * when known, the station it leads to. additionalAnchor moves the label that far off the route
 * towards its anchor side (clamped by NonBubbleMarker to 0.1 - 0.5).
 */
class AlternativeLegMarker(
    private val middlePosition: LatLng,
    private val mode: ModeOfTransport,
    private val duration: Long,
    private val stationName: String?,
    private val additionalAnchor: Float
) : NonBubbleMarker() {

    override fun getAdditionalAnchorValue(): Float = additionalAnchor

    override val position: LatLng
        get() = middlePosition

    override val originIconCacheKey: String
        get() = "AlternativeLegMarker_${mode}_${duration.formatDuration()}_$stationName"

    override val markerCacheKeyInternal: String
        get() = "%s_%s_%s".format(originIconCacheKey, middlePosition.latitude, middlePosition.longitude)

    override val zIndex: Float
        get() = MarkerLayerZIndex.ALTERNATIVE_LEG.value

    override fun inflateMarkerView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.marker_alternative_leg, null)
        view.findViewById<ImageView>(R.id.iv_mot_icon).setImageResource(mode.icon20)
        view.findViewById<TextView>(R.id.tv_duration).text = duration.formatDuration()
        view.findViewById<TextView>(R.id.tv_station_name).apply {
            text = stationName
            visibility = if (stationName.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return view
    }
}
