/*
 * Renders a service's stops as a vertical stack of station rows, each with departure and arrival
 * times, delays, platform or skipped label, transfer icons and a timeline segment. bindData stores
 * a DataHolder, copies its segments, marks every segment cancelled when the whole service is, and
 * then calls showTimeline. showTimeline picks the overlay colours and asks the single inner
 * adapter to rebind all rows. The adapter is attached each time the view is attached to a window.
 * TimelineAdapter inflates or reuses a row, tags it with the station name for
 * requestTopPositionOfStation, and binds text, connector lines and a background overlay whose
 * shape follows the passed and cancelled state of the row and the next row.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.cyletec.core.common.extensions.millsRoundDownAndToMinute
import com.cyletec.core.common.extensions.setTextStyle
import com.cyletec.core.common.extensions.toServiceIconSpannableString
import com.cyletec.core.dagger.core
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.vibeclient.stop.model.StopService
import com.cyletec.core.widget.AdapterLinearLayout
import com.cyletec.core.widget.drawable.DrawableUtils
import com.cyletec.core.widget.span.SpanOptions
import com.cyletec.jp.extensions.setStationTitle
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.StationSegment
import com.cyletec.sojotravel.extensions.getArrivalDelayText
import com.cyletec.sojotravel.extensions.getArrivalTime
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.isNearWhiteColor
import com.cyletec.utils.extensions.common.setColorFilterCompat
import com.cyletec.utils.extensions.common.simpleTimeWithTimeZone
import com.cyletec.utils.extensions.common.toColor
import com.cyletec.utils.extensions.common.fromHtml
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.extensions.vibesdk.getShortPlatformDescriptor
import com.cyletec.utils.utils.DurationBreakDown

/**
 * Only the two-argument constructor exists, so any code creating this view must supply an
 * AttributeSet.
 */
class DepartureTimelineView constructor(context: Context, attrs: AttributeSet) :
    AdapterLinearLayout(context, attrs) {

    /**
     * Backing list for the adapter, replaced wholesale by setStationSegments; the copy is shallow,
     * so the cancellation marking in bindData changes the same StationSegment objects the
     * DataHolder holds.
     */
    private val stationSegments = ArrayList<StationSegment>()
    /**
     * Prefix for the platform text, replaced in bindData by the mode's short descriptor; with
     * descriptor "Pl." and platform "4" a row reads "Pl. 4".
     */
    private var platformDescriptor = "Platform"
    /**
     * Read by showTimeline and by every row bind, so bindData must run before rows are produced;
     * invalidateData checks isInitialized for this reason, and getCount stays 0 until bindData
     * fills stationSegments.
     */
    private lateinit var dataHolder: DataHolder
    private var isAccessibilityModeEnabled = false

    /**
     * Null means the overlay is drawn without a border; showTimeline sets it to black only when it
     * falls back to a white fill.
     */
    private var timeLineBorderColor: Int? = null
    /**
     * Red is only the starting value; showTimeline always replaces it before rows are rebound.
     */
    private var timeLineBackgroundColor = Color.RED
    /**
     * Dot drawn on rows that show an overlay; showTimeline swaps in a freshly fetched drawable on
     * every call.
     */
    private var passedStationDrawable: Drawable? = getDrawableCompat(R.drawable.ic_passed_station)

    /**
     * One adapter instance for the view's lifetime, so notifyDataSetChanged in showTimeline
     * reaches the adapter already set on this layout.
     */
    private val timelineAdapter = TimelineAdapter()

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        orientation = VERTICAL
    }

    /**
     * Clears before adding so a second bind replaces rather than appends rows.
     */
    private fun setStationSegments(stationSegments: ArrayList<StationSegment>) {
        this.stationSegments.clear()
        this.stationSegments.addAll(stationSegments)
    }

    /**
     * Chooses the overlay colours from transitDetailsColor and then rebinds all rows. A colour
     * that is missing, fails to parse or is near white gives a white fill with a black border and
     * a black-tinted station dot; any other colour becomes the fill with no border and an untinted
     * dot.
     */
    private fun showTimeline() {
        val backgroundColorDeep: Int? =
            dataHolder.transitDetailsColor?.let {
                // An unparseable string leaves the let early with null, so it is treated the same
                // as no colour.
                val color = it.toColor() ?: return@let null
                if (color.isNearWhiteColor()) {
                    null
                } else {
                    color
                }
            }
        val passedStationDrawable = getDrawableCompat(R.drawable.ic_passed_station)
        if (backgroundColorDeep != null) {
            timeLineBackgroundColor = backgroundColorDeep
            timeLineBorderColor = null
        } else {
            timeLineBackgroundColor = Color.WHITE
            timeLineBorderColor = Color.BLACK
            passedStationDrawable.setColorFilterCompat(ContextCompat.getColor(context, R.color.colorBlack))
        }
        this.passedStationDrawable = passedStationDrawable
        // Rows capture the colours while binding, so without this rebind they would keep the
        // previous colours.
        timelineAdapter.notifyDataSetChanged()
    }

    /**
     * The order matters: dataHolder is assigned before showTimeline reads it, and the cancellation
     * marking happens before the rebind so rows draw in their cancelled state.
     */
    fun bindData(dataHolder: DataHolder, isAccessibilityModeEnabled: Boolean) {
        this.dataHolder = dataHolder
        this.setStationSegments(ArrayList(dataHolder.stationSegments))
        this.platformDescriptor = dataHolder.mode.getShortPlatformDescriptor()
        this.isAccessibilityModeEnabled = isAccessibilityModeEnabled
        // A cancelled service forces every segment to cancelled; this loop never clears a
        // segment's own cancellation.
        for (stationSegment in stationSegments) {
            if (dataHolder.isCancelled && !stationSegment.isCancelled) {
                stationSegment.isCancelled = true
            }
        }
        showTimeline()
    }

    /**
     * Re-runs the colour choice and rebinds rows with the current data; before the first bindData
     * it does nothing.
     */
    fun invalidateData() {
        if (::dataHolder.isInitialized) {
            showTimeline()
        }
    }

    /**
     * setAdapter is called again on every attach, with the same adapter instance.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setAdapter(timelineAdapter)
    }

    /**
     * Posts the search so it runs after pending layout, when child tops hold their laid-out
     * values. Children are matched by the tag that getView sets to the station name; the callback
     * gets the top of the first match, relative to this layout, and is never invoked when no row
     * matches.
     */
    fun requestTopPositionOfStation(stationName: String, callback: (Int) -> Unit) {
        this.post {
            for (i in 0 until this.childCount) {
                val child = this.getChildAt(i)
                if (child.tag == stationName) {
                    callback.invoke(child.top)
                    break
                }
            }
        }
    }

    private inner class TimelineAdapter : Adapter() {

        /**
         * Captured once from the first inflated row, before any binding recolours it, so reused
         * rows can return to the layout's original platform colours after showing a
         * changed-platform colour.
         */
        private var defaultPlatformColors: ColorStateList? = null

        override fun getCount(): Int {
            return stationSegments.size
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val convertView = if (convertView == null) {
                timber.log.Timber.d("Create new view index = $position")
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_station_detail, parent, false)
                    .also {
                        defaultPlatformColors = defaultPlatformColors
                            ?: it.findViewById<TextView>(R.id.tv_js_platform).textColors
                    }
            } else {
                timber.log.Timber.d("Reuse view at position = $position")
                convertView
            }

            val segment = stationSegments[position]
            // With duplicate station names, requestTopPositionOfStation resolves to the first such
            // row.
            convertView.tag = segment.stationName
            onBind(segment, convertView, dataHolder.stationName)

            return convertView
        }

        /**
         * Text is bound first, then the connector lines, then the overlay, which may change the
         * connector colours and the station dot.
         */
        private fun onBind(segment: StationSegment, view: View, boardStationName: String) {
            bindText(segment, view, boardStationName)
            configureTimeLinePath(segment, view)
            // The cast requires the root of item_station_detail to be a ConstraintLayout, because
            // the overlay is positioned through a ConstraintSet.
            bindBackgroundTimeline(segment, view as ConstraintLayout)
        }

        /**
         * Every view is set on both branches (visible or hidden, alpha 1 or 0.3, coloured or
         * default) because reused rows keep whatever the previous station left on them.
         */
        @SuppressLint("SetTextI18n")
        private fun bindText(segment: StationSegment, view: View, boardStationName: String) {
            val tvStartTime: TextView = view.findViewById(R.id.tv_js_start_time)
            setStartTimeText(tvStartTime, segment)

            // With an arrival time the end time and arrival delay are shown; the arrival-delay
            // step below runs afterwards and hides the delay again when there is no delay text, so
            // these two blocks must stay in this order.
            segment.getArrivalTime()?.let {
                val tvEndTime: TextView = view.findViewById(R.id.tv_js_end_time)
                tvEndTime.text = it.simpleTimeWithTimeZone()
                tvEndTime.isVisible = true
                view.findViewById<TextView>(R.id.tv_arrival_delay).isVisible = true
            } ?: let {
                view.findViewById<TextView>(R.id.tv_js_end_time).isVisible = false
                view.findViewById<TextView>(R.id.tv_arrival_delay).isVisible = false
            }

            segment.departureDelayText?.let {
                view.findViewById<TextView>(R.id.tv_departure_delay).text = it
                view.findViewById<TextView>(R.id.tv_departure_delay).isVisible = true
            } ?: let {
                view.findViewById<TextView>(R.id.tv_departure_delay).isVisible = false
            }

            segment.getArrivalDelayText()?.let {
                view.findViewById<TextView>(R.id.tv_arrival_delay).text = it
            } ?: let {
                view.findViewById<TextView>(R.id.tv_arrival_delay).isVisible = false
            }
            val tvStartTitle: AppCompatTextView = view.findViewById(R.id.tv_js_start_title)

            tvStartTitle.setStationTitle(
                segment.stationName to segment.stopDetail.stop.accessibility,
                showIcon = isAccessibilityModeEnabled,
            )

            view.findViewById<TextView>(R.id.tv_js_start_time)
                .setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (segment.isCancelled) R.color.jp_leg_cancellation else R.color.colorBlack
                    )
                )
            // End-time colour and dimming follow the next segment's state, not this one's.
            view.findViewById<TextView>(R.id.tv_js_end_time)
                .setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (segment.nextStationSegment?.isCancelled == true) R.color.jp_leg_cancellation else R.color.colorBlack
                    )
                )

            if (segment.nextStationSegment?.isServiceSkipped == true) {
                view.findViewById<TextView>(R.id.tv_js_end_time).alpha = 0.3f
                view.findViewById<TextView>(R.id.tv_arrival_delay).alpha = 0.3f
            } else {
                view.findViewById<TextView>(R.id.tv_js_end_time).alpha = 1f
                view.findViewById<TextView>(R.id.tv_arrival_delay).alpha = 1f
            }

            // A skipped stop dims its time, delay and title to 0.3 and reuses the platform view to
            // show the skipped-stop label in dark orange in place of the platform.
            if (segment.isServiceSkipped) {
                tvStartTitle.setTextStyle(Typeface.NORMAL)
                view.findViewById<TextView>(R.id.tv_js_start_time).alpha = 0.3f
                view.findViewById<TextView>(R.id.tv_departure_delay).alpha = 0.3f
                view.findViewById<AppCompatTextView>(R.id.tv_js_start_title).alpha = 0.3f

                view.findViewById<TextView>(R.id.tv_js_platform)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorDarkOrange))
                view.findViewById<TextView>(R.id.tv_js_platform)
                    .setText(R.string.general_skipped_stop)
                view.findViewById<TextView>(R.id.tv_js_platform).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_js_start_time).alpha = 1f
                view.findViewById<TextView>(R.id.tv_departure_delay).alpha = 1f
                view.findViewById<AppCompatTextView>(R.id.tv_js_start_title).alpha = 1f

                // The platform is shown only when it is present and the build flavor is not
                // NEWYORKMTA; it is bold only on the row whose station matches the DataHolder's
                // station name.
                if (flavor != Flavor.NEWYORKMTA && segment.platform != null) {
                    val tvPlatform = view.findViewById<TextView>(R.id.tv_js_platform)

                    if (segment.isPlatformChanged) {
                        tvPlatform.setTextColor(
                            ContextCompat.getColor(
                                tvPlatform.context,
                                R.color.jp_leg_cancellation
                            )
                        )
                    } else {
                        // When no default colours were captured, the current text colour is left
                        // unchanged.
                        defaultPlatformColors?.let { tvPlatform.setTextColor(it) }
                    }

                    if (segment.stationName == boardStationName) {
                        tvPlatform.setTextStyle(Typeface.BOLD)
                    } else {
                        tvPlatform.setTextStyle(Typeface.NORMAL)
                    }

                    tvPlatform.text = "$platformDescriptor ${segment.platform}"
                    tvPlatform.visibility = View.VISIBLE
                } else {
                    view.findViewById<TextView>(R.id.tv_js_platform).visibility = View.GONE
                }
            }
            showServiceIcon(segment, view)
        }

        /**
         * Shows the localised "now" text when the departure is less than a minute ahead or already
         * past by the hours-and-minutes test, and both times give the same value from
         * millsRoundDownAndToMinute. A departure 45 000 ms ahead yields 0 hours and 0 minutes, so
         * the first test passes and the result depends on the minute comparison; otherwise the
         * formatted departure time is shown.
         */
        private fun setStartTimeText(tvStartTime: TextView, segment: StationSegment) {
            val departureTime = segment.departureTime - System.currentTimeMillis()
            tvStartTime.text =
                if (DurationBreakDown.MILLISECONDS.toHours(departureTime) * 60 + DurationBreakDown.MILLISECONDS.toMinutes(
                        departureTime
                    ) <= 0
                    && segment.departureTime.millsRoundDownAndToMinute() == System.currentTimeMillis()
                        .millsRoundDownAndToMinute()
                ) {
                    getString(R.string.general_now).fromHtml()
                } else {
                    segment.departureTime.simpleTimeWithTimeZone()
                }
        }

        /**
         * Only runs for the NEWYORKMTA config flavor on METRO services. It lists the other
         * services at this stop, dropping the ride's own service case-insensitively: riding "A" at
         * a stop supporting A, C and E shows icons for C and E. A null serviceShortName excludes
         * nothing.
         */
        private fun showServiceIcon(segment: StationSegment, view: View) {
            if (!Flavor.NEWYORKMTA.name.equals(core.config.flavor, ignoreCase = true)
                || dataHolder.mode != ModeOfTransport.METRO
            ) {
                return
            }

            val sizeOfIcon = dpToPx(R.dimen.dp_12).toInt()
            val spanOptions = SpanOptions().apply {
                width = sizeOfIcon
                height = sizeOfIcon
            }

            val serviceShortName = dataHolder.serviceShortName
            val otherShortNames = segment.supportedServices
                .asSequence()
                .map { it.serviceShortName }
                .filter { !it.equals(serviceShortName, ignoreCase = true) }
                .map { StopService(it, null, null, null, null) }
                .toList()

            val icons: TextView = view.findViewById(R.id.tv_js_service_icon)
            icons.text = otherShortNames.toServiceIconSpannableString(spanOptions)
        }

        /**
         * isInvisible keeps the lines' space, so rows stay aligned: the top line is hidden on the
         * first station and the bottom line on the end station.
         */
        private fun configureTimeLinePath(segment: StationSegment, view: View) {
            view.findViewById<View>(R.id.time_line_top).isInvisible = segment.isFirstStation
            view.findViewById<View>(R.id.time_line).isInvisible = segment.isEndStation
        }

        /**
         * Works on a clone of the row's constraints, chooses an overlay drawable and the view that
         * bounds its bottom, then applies the result. The overlay and the changed constraints are
         * used only when showTimelineBackground is set, which holds for the VibeLeg data and not
         * for the Departure data.
         */
        private fun bindBackgroundTimeline(segment: StationSegment, layout: ConstraintLayout) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)

            var overlayBackgroundTimeLine: Drawable? = null

            // Each of the four draw helpers only stores a DrawableUtils drawable built with the
            // current fill and border colours; nothing is set on a view until the end of the
            // method.
            fun drawHeader() {
                overlayBackgroundTimeLine = DrawableUtils.INSTANCE.generateServiceHeaderDrawable(
                    layout.context,
                    timeLineBackgroundColor,
                    timeLineBorderColor
                )
            }

            fun drawRoundedHeader() {
                overlayBackgroundTimeLine = DrawableUtils.INSTANCE.generateServiceDrawable(
                    layout.context,
                    timeLineBackgroundColor,
                    timeLineBorderColor
                )
            }

            fun drawRect() {
                overlayBackgroundTimeLine = DrawableUtils.INSTANCE.generateServiceRectDrawable(
                    layout.context,
                    timeLineBackgroundColor,
                    timeLineBorderColor
                )
            }

            fun drawFooter() {
                overlayBackgroundTimeLine = DrawableUtils.INSTANCE.generateServiceFooterDrawable(
                    layout.context,
                    timeLineBackgroundColor,
                    timeLineBorderColor
                )
            }

            // Stretches the overlay down to the bottom of the item
            fun setMaxHeightBackgroundTimeline() {
                constraintSet.clear(R.id.time_line_overlay_background, ConstraintSet.BOTTOM)
                constraintSet.connect(
                    R.id.time_line_overlay_background,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                )
            }

            // Ends the overlay at the end-part guideline
            fun setCustomHeightBackgroundTimeLine() {
                constraintSet.clear(R.id.time_line_overlay_background, ConstraintSet.BOTTOM)
                constraintSet.connect(
                    R.id.time_line_overlay_background,
                    ConstraintSet.BOTTOM,
                    R.id.guideline_end_part, ConstraintSet.BOTTOM
                )
            }

            // The non-null branches return from inside the when, so its value is assigned only in
            // the cancelled case, where it is null. A next station that is passed and not
            // cancelled gives a header reaching the row bottom; any other case gives a rounded
            // header ending at the guideline.
            fun drawFirstStation() {
                overlayBackgroundTimeLine = when {
                    segment.isCancelled -> {
                        null
                    }

                    segment.nextStationSegment?.isCancelled == false && segment.nextStationSegment?.isPassed == true -> {
                        drawHeader()
                        setMaxHeightBackgroundTimeline()
                        return
                    }

                    else -> {
                        drawRoundedHeader()
                        setCustomHeightBackgroundTimeLine()
                        return
                    }
                }
            }

            // Picks the overlay shape from the passed/cancelled state of this and the next station
            fun drawOtherStation() {
                // A cancelled row never gets an overlay, whatever its neighbours are.
                if (segment.isCancelled) {
                    overlayBackgroundTimeLine = null
                    return
                }

                // The first three checks cover a row resuming after a cancelled stretch: next
                // passed and running continues the band to the row bottom, while next cancelled,
                // or next unpassed with this row passed or marked
                // isFirstMiddleStationNotCancelled, gives a rounded piece ending at the guideline.
                if (segment.isStartStationAfterACancelStation &&
                    segment.nextStationSegment?.isPassed == true &&
                    segment.nextStationSegment?.isCancelled == false
                ) {
                    drawHeader()
                    setMaxHeightBackgroundTimeline()
                    return
                }

                if (segment.isStartStationAfterACancelStation &&
                    segment.nextStationSegment?.isPassed == true &&
                    segment.nextStationSegment?.isCancelled == true
                ) {
                    drawRoundedHeader()
                    setCustomHeightBackgroundTimeLine()
                    return
                }

                if (segment.isStartStationAfterACancelStation &&
                    segment.nextStationSegment?.isPassed == false &&
                    (segment.isPassed || segment.isFirstMiddleStationNotCancelled)
                ) {
                    drawRoundedHeader()
                    setCustomHeightBackgroundTimeLine()
                    return
                }

                // A passed row followed by a cancelled one closes the band with a footer ending at
                // the guideline.
                if (segment.isPassed && segment.nextStationSegment?.isCancelled == true) {
                    drawFooter()
                    setCustomHeightBackgroundTimeLine()
                    return
                }

                // Two passed rows in a row use a full-height rectangle, so consecutive rectangles
                // join into one band.
                if (segment.isPassed && segment.nextStationSegment?.isPassed == true) {
                    drawRect()
                    setMaxHeightBackgroundTimeline()
                    return
                }

                if (segment.isPassed && segment.isStartStationAfterACancelStation &&
                    (segment.nextStationSegment?.isPassed == false || !segment.hasNext)
                ) {
                    drawRoundedHeader()
                    setCustomHeightBackgroundTimeLine()
                    return
                }

                // Any row not passed by this point has no overlay.
                if (!segment.isPassed) return

                // At this point a non-false isPassed on the next segment can only mean the next
                // segment is null while hasNext is true, and that case is left without an overlay.
                if (segment.nextStationSegment?.isPassed != false && segment.hasNext) return

                // Remaining rows are passed and either have an unpassed next station or no next
                // station, so the band ends here.
                drawFooter()
                setCustomHeightBackgroundTimeLine()
            }

            if (segment.isFirstStation) {
                drawFirstStation()
            } else {
                drawOtherStation()
            }


            // With an overlay the passed-station dot is used. Without one the row shows the
            // upcoming dot, in its cancelled form when cancelled, and colours its connector lines
            // instead.
            if (overlayBackgroundTimeLine != null && dataHolder.showTimelineBackground) {
                layout.findViewById<View>(R.id.time_line_overlay_background)
                    .background = overlayBackgroundTimeLine
                layout.findViewById<View>(R.id.time_line_overlay_background).isInvisible = false
                layout.findViewById<View>(R.id.ic_station).background = passedStationDrawable
            } else {
                layout.findViewById<View>(R.id.time_line_overlay_background).isInvisible = true
                val previousSegment = segment.previousStationSegment
                layout.findViewById<View>(R.id.ic_station).background =
                    getDrawableCompat(if (segment.isCancelled) R.drawable.ic_upcoming_station_cancelled else R.drawable.ic_upcoming_station)

                // True only when this and the next station are both cancelled; it paints the
                // bottom line in the cancellation colour and drives the warning icon.
                val isDrawWarningSegment =
                    segment.isCancelled && segment.nextStationSegment?.isCancelled == true

                // The top line takes the cancellation colour only when this and the previous
                // station are both cancelled, matching the bottom-line rule on the row above.
                layout.findViewById<View>(R.id.time_line_top)
                    .setBackgroundColor(
                        if (previousSegment?.isCancelled == true && segment.isCancelled
                        ) ContextCompat.getColor(layout.context, R.color.jp_leg_cancellation)
                        else ContextCompat.getColor(layout.context, R.color.colorAlto2)
                    )

                layout.findViewById<View>(R.id.time_line)
                    .setBackgroundColor(
                        if (isDrawWarningSegment) ContextCompat.getColor(
                            layout.context,
                            R.color.jp_leg_cancellation
                        ) else ContextCompat.getColor(layout.context, R.color.colorAlto2)
                    )

                // The warning icon is set in a posted runnable and is never shown on the end
                // station.
                layout.findViewById<ImageView>(R.id.img_station_warning).post {
                    layout.findViewById<ImageView>(R.id.img_station_warning).visibility =
                        (!segment.isEndStation && isDrawWarningSegment).toVisibility()
                }
            }

            // Without the timeline background the row keeps its current constraints and the cloned
            // set is discarded.
            if (dataHolder.showTimelineBackground) {
                constraintSet.applyTo(layout)
            }
        }
    }

    /**
     * Holds everything a bind needs; showTimelineBackground decides whether passed stretches get
     * the coloured overlay or only connector colouring.
     */
    data class DataHolder(
        val stationName: String,
        val mode: ModeOfTransport,
        val stationSegments: List<StationSegment>,
        val transitDetailsColor: String?,
        val serviceShortName: String?,
        val isCancelled: Boolean,
        val showTimelineBackground: Boolean,
    ) {
        companion object {
            /**
             * Departure data never shows the overlay, so rows from it only use the upcoming dot
             * and connector colours.
             */
            fun fromDeparture(
                departure: Departure,
                stationName: String,
                stationSegments: List<StationSegment>,
                isCancelled: Boolean
            ): DataHolder {
                return DataHolder(
                    stationName = stationName,
                    mode = departure.transitMode,
                    stationSegments = stationSegments,
                    transitDetailsColor = departure.transitDetails?.color,
                    serviceShortName = departure.transitDetails?.serviceShortName,
                    isCancelled = isCancelled,
                    showTimelineBackground = false
                )
            }

            /**
             * The boarding station name comes from the leg's departure point, and the overlay is
             * enabled.
             */
            fun fromVibeLeg(
                leg: VibeLeg,
                stationSegments: List<StationSegment>,
                isCancelled: Boolean
            ) = DataHolder(
                stationName = leg.departurePoi.name,
                mode = leg.transitMode,
                stationSegments = stationSegments,
                transitDetailsColor = leg.transitDetails?.color,
                serviceShortName = leg.transitDetails?.serviceShortName,
                isCancelled = isCancelled,
                showTimelineBackground = true
            )
        }
    }
}
