/*
 * Builds the map marker view for one free-floating shared vehicle and the keys under which its
 * rendered icon is cached. The view is a round background in the service color, with an optional
 * category icon, an optional name and an optional battery row. scaleFactor, highlight and overlap
 * state decide which of these appear. originIconCacheKey records the outcome of the same checks,
 * so the cached bitmap changes whenever what is drawn changes.
 */
package com.cyletec.map.marker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyletec.core.common.StationIconScale
import com.cyletec.core.common.StationIconScale.Companion as StationIconScaleCompanion
import com.cyletec.core.common.extensions.getNormalizedName
import com.cyletec.core.widget.OutlineTextView
import com.cyletec.map.R
import com.cyletec.map.data.model.MobilityServiceIsometricConfig
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.model.domain.mobility.SharedVehicleCategory
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.utils.extensions.common.dpToPx
import com.google.android.gms.maps.model.LatLng

/**
 * Represents marker for showing shared vehicle isometric
 *
 * @param sharedVehicleLocation shared vehicle location to show
 * @param mobilityServiceIsometricConfig an isometric configuration of mobility station
 *
 */
class SharedVehicleLocationMarker(
    val sharedVehicleLocation: SharedVehicleLocation,
    var mobilityServiceIsometricConfig: MobilityServiceIsometricConfig
) : BaseMarker() {
    override fun toString() =
        "SharedVehicleLocationMarker: isOverlap $isOverlapped " +
            "isHighlight $isHighLight, id: ${sharedVehicleLocation.sourceId}," +
            " name ${sharedVehicleLocation.name} with cacheKey: $markerCacheKey"

    override val position: LatLng get() {
        return LatLng(sharedVehicleLocation.lat, sharedVehicleLocation.lon)
    }

    /**
     * The name and the battery string enter the key only when they are displayed, so hidden values
     * do not split the cache.
     */
    override val originIconCacheKey: String get() {
        val markerIdStringBuilder = StringBuffer().apply {
            append("SharedVehicleLocationMarker_")
            append(backgroundColor())
            append("isShowMotIcon_${isShowMotIcon()}")
            if (isShowMotIcon()) {
                append("_${iconResource()}")
            }
            if (isShowNameText()) {
                append("_showName_${getNormalizedName(sharedVehicleLocation)}")
            }
            if (isShowBatteryInfo()) {
                append("_showBattery_${getBatteryPercentage()}")
            }
        }
        return markerIdStringBuilder.toString()
    }

    /**
     * Only sourceId is added to make the key distinct per vehicle.
     */
    override val markerCacheKeyInternal: String get() =
        String.format("%s_%s", originIconCacheKey, sharedVehicleLocation.sourceId)

    @SuppressLint("SetTextI18n")
    override fun inflateMarkerView(context: Context): View {
        val markerView =
            LayoutInflater.from(context).inflate(R.layout.marker_shared_vehicle_station, null)
        val backgroundColor = backgroundColor()
        val roundDrawable =
            context.getDrawable(R.drawable.bg_shared_vehicle_location) as GradientDrawable
        roundDrawable.setColor(backgroundColor)
        // The stroke here is always white, so the service changes only the fill color.
        roundDrawable.setStroke(dpToPx(R.dimen.dp_1).toInt(), Color.WHITE)
        markerView.findViewById<ImageView>(R.id.iv_mobility).background = roundDrawable

        if (isShowMotIcon()) {
            markerView.findViewById<ImageView>(R.id.iv_mobility).setImageResource(iconResource())
        }

        // Both branches set visibility explicitly, so the result does not rely on the layout
        // default.
        if (isShowNameText()) {
            markerView.findViewById<OutlineTextView>(R.id.tv_name).visibility = View.VISIBLE
            markerView.findViewById<OutlineTextView>(R.id.tv_name).text =
                getNormalizedName(sharedVehicleLocation)
        } else {
            markerView.findViewById<OutlineTextView>(R.id.tv_name).visibility = View.GONE
        }

        if (isShowBatteryInfo()) {
            markerView.findViewById<LinearLayout>(R.id.layout_battery_status).visibility =
                View.VISIBLE
            val imgBattery = markerView.findViewById<ImageView>(R.id.iv_battery)
            // Picks the battery icon by band: 71–100 full, 31–70 medium, 11–30 low, 0–10 empty.
            // For example, 45 shows medium. A null or out-of-range level matches no branch, which
            // leaves the image from the layout.
            when (sharedVehicleLocation.vehicle?.energyLevelPercent) {
                in 71..100 -> imgBattery.setImageResource(R.drawable.icon_map_emot_battery_full)
                in 31..70 -> imgBattery.setImageResource(R.drawable.icon_map_emot_battery_medium)
                in 11..30 -> imgBattery.setImageResource(R.drawable.icon_map_emot_battery_low)
                in 0..10 -> imgBattery.setImageResource(R.drawable.icon_map_emot_battery_empty)
            }
            markerView.findViewById<TextView>(R.id.tv_battery_level).text = getBatteryPercentage()
        } else {
            markerView.findViewById<LinearLayout>(R.id.layout_battery_status).visibility = View.GONE
        }

        return markerView
    }

    override val zIndex: Float get() =
        if (isHighLight) MarkerLayerZIndex.HIGHLIGHTED_STATION.value else MarkerLayerZIndex.SHARED_LOCATION_STATION.value

    /**
     * A highlighted vehicle is drawn at CLICKEDSIZE. Otherwise the config's sizeType string
     * chooses the scale, and that scale in turn decides isShowMotIcon.
     */
    override val scaleFactor: Float get() =
        if (isHighLight) StationIconScale.CLICKEDSIZE.value else StationIconScaleCompanion.fromString(mobilityServiceIsometricConfig.sizeType).value

    private fun isShowMotIcon(): Boolean =
        scaleFactor >= StationIconScale.LARGE.value

    /**
     * Needs a category that reports a battery. A highlighted vehicle shows the row even when small
     * or overlapped; otherwise the row follows the same size and overlap rule as the name.
     */
    private fun isShowBatteryInfo(): Boolean =
        getBatteryPercentage() != null && (
            isHighLight || (isShowMotIcon() && !isOverlapped)
            )

    private fun backgroundColor(): Int {
        return sharedVehicleLocation.mobilityService?.color ?: Color.WHITE
    }

    /**
     * Shown only at icon size, when the marker is neither highlighted nor overlapped. A
     * highlighted vehicle therefore shows at most the battery row.
     */
    private fun isShowNameText(): Boolean = !isHighLight && isShowMotIcon() && !isOverlapped

    /**
     * A missing vehicle or an unlisted category falls back to the bike icon.
     */
    private fun iconResource(): Int {
        return when (sharedVehicleLocation.vehicle?.category) {
            SharedVehicleCategory.BIKE, SharedVehicleCategory.E_BIKE -> R.drawable.icon_mobility_bike_26
            SharedVehicleCategory.E_SCOOTER -> R.drawable.icon_mobility_scooter_26
            SharedVehicleCategory.CAR, SharedVehicleCategory.E_CAR -> R.drawable.icon_mobility_car_26
            else -> R.drawable.icon_mobility_bike_26
        }
    }

    /**
     * Only BIKE, E_BIKE and E_SCOOTER report a battery. Any other category, or no vehicle, gives
     * null, which hides the battery row and keeps it out of the cache key. For example,
     * energyLevelPercent 45 gives "45 %".
     */
    private fun getBatteryPercentage(): String? {
        return when (sharedVehicleLocation.vehicle?.category) {
            SharedVehicleCategory.BIKE, SharedVehicleCategory.E_BIKE, SharedVehicleCategory.E_SCOOTER ->
                "${sharedVehicleLocation.vehicle?.energyLevelPercent} %"
            else -> null
        }
    }
}
