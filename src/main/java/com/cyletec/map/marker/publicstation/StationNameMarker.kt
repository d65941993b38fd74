/*
 * Draws a station's name label, with optional service icons, as a map marker tied to a parent
 * station marker, whose z-index it shares and whose scaled icon height sets its vertical anchor.
 * The same visibility and bold checks drive both the cache keys and the inflated view, so the key
 * changes whenever the drawn label would. Highlighting removes the label from the map and
 * unhighlighting adds it back.
 */
package com.cyletec.map.marker.publicstation

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cyletec.core.common.extensions.buildServiceIconSpannable
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.core.widget.OutlineTextView
import com.cyletec.map.R
import com.cyletec.map.data.LabelType
import com.cyletec.map.extensions.stationName
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.utils.extensions.common.dpToPx
import com.google.android.gms.maps.model.LatLng

class StationNameMarker(
    var stop: Stop,
    private val parentMarker: BaseMarker
) : BaseMarker() {

    /**
     * Shared by stops that look the same. For example, a label hidden by highlight with no service
     * icons gives "public_station_name_isShowLabelName_false_isShowServiceIcon_false" whatever the
     * stop's name.
     */
    override val originIconCacheKey: String
        get() = buildString {
            append("public_station_name")
            append("_isShowLabelName_${isShowLabelName()}")
            if (isShowLabelName()) {
                append("_${stop.name}_isBold_${isBold()}")
            }
            append("_isShowServiceIcon_${isShowServiceIcon()}")
            if (isShowServiceIcon()) {
                append("_serviceNames_${getServiceNames(stop)}")
            }
        }

    /**
     * Appending the stop id keeps each stop's marker key distinct even when its icon key matches
     * another stop's.
     */
    override val markerCacheKeyInternal: String
        get() = "${originIconCacheKey}_${stop.id}"

    override val position: LatLng
        get() = LatLng(stop.location.lat, stop.location.lon)

    override val scaleFactor: Float
        get() = 1.0f

    override val anchorU: Float
        get() = 0.5f

    /**
     * Adds the parent's scaled icon height, in units of this label's height, to the bottom anchor
     * of 1.0. For example, with parent scale 1.5, a 20px icon and a 40px label with no service
     * row, this gives 1 + 30 / 40 = 1.75.
     */
    override val anchorV: Float
        get() {
            val motIconMarkerHeightIncludedScale = parentMarker.scaleFactor * dpToPx(
                R.dimen.marker_station_mot_icon_height
            )
            val baseLabelHeight = if (isShowServiceIcon()) {
                dpToPx(R.dimen.marker_station_name_height) +
                        dpToPx(R.dimen.marker_station_service_icon_height)
            } else {
                dpToPx(R.dimen.marker_station_name_height)
            }
            return 1.0f + motIconMarkerHeightIncludedScale / baseLabelHeight
        }

    override val zIndex: Float
        get() = parentMarker.zIndex

    override fun inflateMarkerView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_public_station_name, null)

        if (isShowServiceIcon()) {
            val containerTv = view.findViewById<TextView>(R.id.tv_services)
            containerTv.visibility = View.VISIBLE
            containerTv.text = stop.buildServiceIconSpannable(context).trim()
        }
        if (isShowLabelName()) {
            view.findViewById<OutlineTextView>(R.id.tv_station_label).apply {
                text = stop.stationName
            }
        } else {
            view.findViewById<OutlineTextView>(R.id.tv_station_label).visibility = View.GONE
        }
        // Bold is applied even when the label is hidden, which has no visible effect.
        if (isBold()) {
            view.findViewById<OutlineTextView>(R.id.tv_station_label).apply {
                typeface = Typeface.DEFAULT_BOLD
            }
        }

        return view
    }

    override fun setHighlight(highlight: Boolean, mapWrapper: GoogleMapWrapper) {
        isHighLight = highlight
        if (highlight) {
            // A highlighted stop shows no label. isAdded prevents adding the label twice when it
            // is unhighlighted.
            remove()
        } else {
            if (!isAdded) {
                addToMap(mapWrapper, true)
            }
        }
    }

    override fun toString(): String {
        return "StationNameMarker: isOverlap $isOverlapped isHighlight $isHighLight, " +
                "stationId: ${stop.id} and name ${stop.name}, with cacheKey: $markerCacheKey"
    }

    private fun getServiceNames(stop: Stop): String {
        return stop.services.joinToString(separator = ",") { it.serviceShortName }
    }

    private fun isShowLabelName(): Boolean {
        // A null iconConfig leaves the label shown.
        return !isHighLight && stop.iconConfig?.shouldHideLabel != true
    }

    private fun isShowServiceIcon(): Boolean {
        // A null iconConfig or flag hides the service icons.
        return !isHighLight && stop.iconConfig?.shouldShowServiceIcon ?: false
    }

    private fun isBold(): Boolean {
        // A null labelStyle never matches, so it counts as not bold.
        return stop.isFamiliar || stop.isIntent ||
                stop.iconConfig?.labelStyle.equals(LabelType.BOLD.name, ignoreCase = true)
    }
}
