/*
 * Builds the map marker for one shared-mobility station and the key that identifies its rendered
 * icon. Colours, icon choice and label visibility come from private helpers that read station
 * availability, vehicle categories, the highlight and overlap flags and the scale factor.
 * inflateMarkerView and originIconCacheKey call the same helpers, so the key changes whenever the
 * drawn view would. Setting mobilityOrder turns the marker into a return point: it shows a return
 * label and end time and raises the scale to the clicked size.
 */
package com.cyletec.map.marker

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.cyletec.core.common.StationIconScale
import com.cyletec.core.common.StationIconScale.Companion as StationIconScaleCompanion
import com.cyletec.core.common.extensions.getNormalizedName
import com.cyletec.core.data.model.MobilityOrder
import com.cyletec.core.widget.OutlineTextView
import com.cyletec.map.R
import com.cyletec.map.data.model.MobilityServiceIsometricConfig
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicleCategory
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.getString
import com.google.android.gms.maps.model.LatLng

/**
 * Represents marker for every destination for mobility isometric
 *
 * @param mobilityStation station to show
 * @param mobilityServiceIsometricConfig an isometric configuration of mobility station
 *
 */
class MobilityStationMarker(
    val mobilityStation: MobilityStation,
    var mobilityServiceIsometricConfig: MobilityServiceIsometricConfig
) : BaseMarker() {
    /**
     * When non-null, the marker shows the return text and this order's end time, and scaleFactor
     * ignores the isometric config.
     */
    var mobilityOrder: MobilityOrder? = null

    override val position: LatLng get() {
        return LatLng(mobilityStation.lat, mobilityStation.lon)
    }

    override fun inflateMarkerView(context: Context): View {
        val markerView = LayoutInflater.from(context).inflate(R.layout.marker_mobility_station, null)
        // Background and border are colour ints, but the icon tint is a colour resource id that is
        // resolved later.
        val (backgroundColor, borderColor, iconTintColor) = getColorSchema()
        val roundDrawable = context.getDrawable(R.drawable.bg_mobility_station) as GradientDrawable
        roundDrawable.setColor(backgroundColor)
        // One dp converted to pixels and truncated to a whole-pixel stroke width.
        roundDrawable.setStroke(dpToPx(R.dimen.dp_1).toInt(), borderColor)
        markerView.findViewById<ImageView>(R.id.iv_mobility).background = roundDrawable

        // Below LARGE scale no vehicle icon is set, so only the coloured round background shows.
        if (isShowMotIcon()) {
            val iconDrawable = getDrawableCompat(iconResource())
            iconDrawable.setTint(iconTintColor.getColorResource())
            markerView.findViewById<ImageView>(R.id.iv_mobility).setImageDrawable(iconDrawable)
        }

        if (isShowLabel()) {
            markerView.findViewById<OutlineTextView>(R.id.tv_name).text =
                getNormalizedName(mobilityStation)
        } else {
            markerView.findViewById<OutlineTextView>(R.id.tv_name).visibility = View.GONE
        }

        // This runs after the label branch so it can override it: a reserved marker shows tv_name
        // even where isShowLabel hid it.
        if (mobilityOrder != null) {
            markerView.findViewById<OutlineTextView>(R.id.tv_name).apply {
                visibility = View.VISIBLE
                text = getString(R.string.mobility_station_return_here)
            }
            markerView.findViewById<OutlineTextView>(R.id.tv_return_time).apply {
                visibility = View.VISIBLE
                text = mobilityOrder!!.endTime
            }
        }

        return markerView
    }

    /**
     * Encodes every input that inflateMarkerView draws from; the icon, tint and name parts are
     * added only when they are shown. For example, an available, unreserved station below LARGE
     * scale gives
     * "MobilityStationMarker_background_<colour>_border_-1_isShowMotIcon_false_isShowLabel_false_isReserved_false".
     */
    override val originIconCacheKey: String get() {
        val markerIdStringBuilder = StringBuffer().apply {
            append("MobilityStationMarker_")
            getColorSchema().apply {
                append("background_${first}_border_$second")
            }
            append("_isShowMotIcon_${isShowMotIcon()}")
            if (isShowMotIcon()) {
                append(
                    "_icon_${iconResource()}_tint_${getColorSchema().third}"
                )
            }
            append("_isShowLabel_${isShowLabel()}")
            if (isShowLabel()) {
                append("_name_${getNormalizedName(mobilityStation)}")
            }
            append("_isReserved_${mobilityOrder != null}")
            if (mobilityOrder != null) {
                append("_isReserved_true_end_time_${mobilityOrder?.endTime}")
            }
        }
        return markerIdStringBuilder.toString()
    }

    /**
     * With vehicles available, the service colour fills the circle inside the default border. With
     * none, the two are swapped, so the service colour becomes the border, and the icon is tinted
     * gray. A station without a service colour falls back to WHITE.
     */
    private fun getColorSchema(): Triple<Int, Int, Int> {
        val defaultBackgroundColor = android.graphics.Color.WHITE
        val defaultBorderColor = -1
        val defaultIconTintColor = R.color.colorWhite

        val backgroundColor =
            mobilityStation.mobilityService?.color ?: defaultBackgroundColor
        val borderColor =
            defaultBorderColor

        val (bgColor, bColor) =
            if (isVehicleAvailable()) backgroundColor to borderColor else defaultBorderColor to backgroundColor
        val iconTintColor = if (isVehicleAvailable()) defaultIconTintColor else R.color.colorEmpressGray
        return Triple(bgColor, bColor, iconTintColor)
    }

    private fun iconResource(): Int {
        return if (isCar()) R.drawable.icon_mobility_car_26 else R.drawable.icon_mobility_bike_26
    }

    /**
     * Either CAR or E_CAR selects the car icon; any other category set, including an empty one,
     * gets the bike icon.
     */
    private fun isCar(): Boolean =
        mobilityStation.vehicleCategories.contains(SharedVehicleCategory.CAR) ||
            mobilityStation.vehicleCategories.contains(SharedVehicleCategory.E_CAR)

    private fun isShowMotIcon(): Boolean =
        scaleFactor >= StationIconScale.LARGE.value

    /**
     * A missing status or count counts as available, so only an explicit count of zero or less
     * gives the unavailable scheme.
     */
    private fun isVehicleAvailable(): Boolean = mobilityStation.status?.numberOfAvailableVehicles?.let {
        it > 0
    } ?: true

    /**
     * A label appears only on large markers that are neither highlighted nor overlapped.
     */
    private fun isShowLabel(): Boolean =
        !isHighLight && isShowMotIcon() && !isOverlapped

    override fun toString() =
        "MobilityStationMarker: isOverlap $isOverlapped " +
            "isHighlight $isHighLight, id: ${mobilityStation.sourceId}, name ${mobilityStation.name}, with cacheKey: $markerCacheKey"

    /**
     * Adds the station ids, so stations that look the same share originIconCacheKey but keep
     * distinct marker keys.
     */
    override val markerCacheKeyInternal: String get() =
        String.format("%s_%s_%s", originIconCacheKey, mobilityStation.sourceId, mobilityStation.externalId)

    override val zIndex: Float get() =
        if (isHighLight) MarkerLayerZIndex.HIGHLIGHTED_STATION.value else MarkerLayerZIndex.MOBILITY_STATION.value

    /**
     * Because isShowMotIcon compares this value with LARGE, it also decides whether the icon and
     * label are shown.
     */
    override val scaleFactor: Float get() =
        if (isHighLight || mobilityOrder != null) {
            StationIconScale.CLICKEDSIZE.value
        } else {
            StationIconScaleCompanion.fromString(mobilityServiceIsometricConfig.sizeType).value
        }
}
