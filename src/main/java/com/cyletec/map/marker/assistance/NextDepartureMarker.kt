/*
 * Renders a map bubble describing the next leg's departure: its transit-mode icon, its service
 * name, and one text line with the planned time, any delay or cancellation, and the platform. The
 * base BubbleMarker calls inflateBubbleContent to build the view, and that method gets its styled
 * text from buildDepartureInfo. The cache key combines the transit mode, planned time,
 * cancellation, delay, platform and anchor, so a change in any of them yields a different key
 * instead of a stale cached bitmap. Once the service name view reports that it has finished
 * populating, the marker redraws itself.
 */
package com.cyletec.map.marker.assistance

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.icon20
import com.cyletec.core.common.extensions.isDeparturePlatformChanged
import com.cyletec.core.common.extensions.platformContent
import com.cyletec.core.common.extensions.sdk.isDepartureDelayedOverThreshold
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.core.widget.ServiceNameView
import com.cyletec.map.R
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.BubbleMarker
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.setSpans
import com.cyletec.utils.extensions.common.simpleTimeWithTimeZone
import com.cyletec.utils.extensions.vibesdk.departureDelayInMills
import com.cyletec.utils.extensions.vibesdk.departurePlatformText
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.google.android.gms.maps.model.LatLng

internal class NextDepartureMarker(private val initialPoint: LatLng, private val nextLeg: VibeLeg) :
    BubbleMarker(R.color.colorWhite) {

    override val markerCacheKeyInternal: String get() {
        return originIconCacheKey
    }

    /**
     * The anchor is part of the key, so each anchor variant of the same departure is cached under
     * its own key. The internal cache key above reuses this same string.
     */
    override val originIconCacheKey: String get() {
        return "next_departure_${nextLeg.transitMode}_" +
                "${nextLeg.departureTimestampPlanned.simpleTimeWithTimeZone()}_" +
                "${nextLeg.isCancelled}_" +
                "${nextLeg.departureDelayInMills.formatDuration()}_" +
                "${nextLeg.platformContent}_" +
                "$markerAnchor"
    }

    override val position: LatLng
        get() = initialPoint

    override val zIndex: Float
        get() = MarkerLayerZIndex.DEPARTURE_INFORMATION.value

    @SuppressLint("SetTextI18n")
    override fun inflateBubbleContent(context: Context, parent: ViewGroup): View {
        return LayoutInflater.from(context)
            .inflate(
                R.layout.marker_next_departure,
                parent,
                false
            ).also { rootView ->
                rootView.findViewById<ImageView>(R.id.iv_mot_icon).also { vMotIcon ->
                    val nextLegTransitMode = nextLeg.transitMode
                    vMotIcon.setImageResource(nextLegTransitMode.icon20)
                }
                rootView.findViewById<ServiceNameView>(R.id.service_name_view)
                    .setData(ServiceNameDataHolder.fromVibeLeg(nextLeg))
                rootView.findViewById<TextView>(R.id.tv_departure_info)
                    .apply { text = buildDepartureInfo() }
                // Redraw the marker once the service name has been laid out
                rootView.findViewById<ServiceNameView>(R.id.service_name_view)
                    .setOnViewPopulateFinished {
                        invalidateMarkerView(context)
                    }
            }
    }

    /**
     * Builds the departure line, starting with the planned time. Delay and platform are appended
     * after it, and each span starts at its own offset so earlier text keeps its style.
     */
    private fun buildDepartureInfo(): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder()
        val timeString = nextLeg.departureTimestampPlanned.simpleTimeWithTimeZone()
        spannableString.append(timeString)
        // Only the first matching branch runs, so a cancelled leg is never shown with a delay,
        // even if it is also over the delay threshold. A leg that is neither gets the bare time.
        when {
            nextLeg.isCancelled -> {
                // At this point the builder holds only the time, so the cancelled tint and the
                // strikethrough are applied to it with no start offset.
                spannableString.setSpans(
                    arrayOf<CharacterStyle>(ForegroundColorSpan(getColorResource(R.color.colorCancelledTint)),
                    StrikethroughSpan())
                )
            }

            nextLeg.isDepartureDelayedOverThreshold -> {
                spannableString.append(" + ")
                val delayString = nextLeg.departureDelayInMills.formatDuration()
                spannableString.append(delayString)
                // Starting at timeString.length leaves the time itself untinted. For a
                // five-character time the span starts at index 5 and covers the " + " and the
                // delay text.
                spannableString.setSpans(
                    arrayOf<CharacterStyle>(ForegroundColorSpan(getColorResource(R.color.colorDelayTint))),
                    start = timeString.length
                )
            }
        }
        // Blank platform text adds nothing, not even the separator. The start index is read after
        // ", " is appended, so any tint covers only the platform text.
        nextLeg.departurePlatformText.takeIf { it.isNotBlank() }?.let { platform ->
            spannableString.append(", ")
            spannableString.length.let { startingPlatformIndex ->
                spannableString.append(platform)
                // A changed platform is highlighted only for a leg that is not cancelled. On a
                // cancelled leg the platform stays plain, while the time already carries the
                // cancellation styling.
                if (!nextLeg.isCancelled && nextLeg.isDeparturePlatformChanged()) {
                    spannableString.setSpans(
                        arrayOf<CharacterStyle>(ForegroundColorSpan(getColorResource(R.color.colorCancelledTint))),
                        start = startingPlatformIndex
                    )
                }
            }
        }
        return spannableString
    }
}
