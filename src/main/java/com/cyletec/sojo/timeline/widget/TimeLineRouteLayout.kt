/*
 * A horizontal row that inflates its own child views and fills them from a JourneyItem.
 * setDataToView writes the time span and the from and to places, and setBadgeVisible shows or
 * hides the badge.
 */
package com.cyletec.sojo.timeline.widget

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyletec.core.data.model.JourneyItem
import com.cyletec.model.domain.Location
import com.cyletec.sojo.timeline.R
import java.util.Date

/**
 * One timeline journey: its start and end time, where it went from and to, and a badge for a
 * journey the user reported as incorrect.
 */
class TimeLineRouteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // ids looked up later resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.view_time_line_route, this, true)
    }

    fun setDataToView(journeyItem: JourneyItem) {
        val journey = journeyItem.journey
        // Follows the device's 12-hour or 24-hour setting.
        val timeFormat = DateFormat.getTimeFormat(context)
        findViewById<TextView>(R.id.tv_route_times).text =
            "${timeFormat.format(Date(journey.startTime))} – ${timeFormat.format(Date(journey.endTime))}"
        findViewById<TextView>(R.id.tv_route_places).text =
            "${placeName(journey.departure)} → ${placeName(journey.arrival)}"
    }

    fun setBadgeVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_route_badge).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Uses the name first, then the address, then an empty string. A location with no name but an
     * address shows the address. A null location, or one with neither, gives an empty string, so
     * only the arrow is left.
     */
    private fun placeName(location: Location?): String =
        location?.name ?: location?.address.orEmpty()
}
