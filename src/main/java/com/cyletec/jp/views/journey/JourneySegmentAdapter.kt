/*
 * Turns a mixed list of journey leg segments, service messages and gift items into views without
 * extending RecyclerView.Adapter. A caller asks getViewHolder for a holder at a position and then
 * passes it to onBindViewHolder, which casts the item at that position to the type the holder
 * expects. Holders are kept in a list indexed by position, and segment background drawables are
 * kept in a map shared by all segment holders. A segment holder shows start and end stops,
 * platforms, the leg detail with warnings and delays, and alternative journeys. It also shows a
 * list of child stops that expands or collapses with a height animation, and its expanded state is
 * kept on the segment itself.
 */
package com.cyletec.jp.views.journey

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.core.common.extensions.getFormattedHeadSign
import com.cyletec.core.common.extensions.getIcon26
import com.cyletec.core.common.extensions.isDeparturePlatformChanged
import com.cyletec.core.common.extensions.sdk.getDepartureDelayText
import com.cyletec.core.common.extensions.sdk.shouldShowLiveTicker
import com.cyletec.core.common.extensions.setTextStyle
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.core.data.model.intent.GiftItem
import com.cyletec.core.widget.GiftNudgeView
import com.cyletec.core.widget.ServiceNameView
import com.cyletec.core.widget.drawable.DrawableUtils
import com.cyletec.jp.R
import com.cyletec.jp.extensions.arrivalPlatformTextByFlavor
import com.cyletec.jp.extensions.departurePlatformTextByFlavor
import com.cyletec.jp.extensions.getPreviousSectionArrivalDelayText
import com.cyletec.jp.extensions.getPreviousSectionArrivalTime
import com.cyletec.jp.extensions.stationWarningIcon
import com.cyletec.jp.extensions.isShowWarningForJourneyDetailByFlavor
import com.cyletec.jp.extensions.setStationTitle
import com.cyletec.jp.views.message.ServiceMessageView
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.simpleTimeWithTimeZone
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.extensions.vibesdk.getDuration
import com.cyletec.utils.extensions.vibesdk.isArrivalPlatformChanged
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.extensions.vibesdk.isCancelledOrDisruption
import com.cyletec.utils.extensions.vibesdk.isHighOccupancy
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Callers own the call order: data must be set before getViewHolder or onBindViewHolder, because
 * both index into it by position.
 */
internal class JourneySegmentAdapter {

    /**
     * The values are stored in ViewHolder.itemViewType and compared in getViewHolder to decide
     * whether a cached holder can be reused.
     */
    companion object {
        private const val TYPE_LEG_SEGMENT = 0
        internal const val TYPE_SERVICE_MESSAGE = 1
        internal const val TYPE_GIFT = 2
    }

    internal var serviceMessageActionListener: ServiceMessageView.ServiceMessageActionListener? = null
    /**
     * The setter copies the elements of value into the list the field already holds, so later
     * changes to the caller's list are not seen until data is set again.
     */
    internal var data: List<Any> = mutableListOf()
        set(value) {
            (field as MutableList<Any>).apply {
                clear()
                addAll(value)
            }
        }
    /**
     * Read only while binding, by station titles and the leg warning check, so a change shows up
     * only after views are bound again.
     */
    internal var isAccessibilityModeEnabled: Boolean = false

    /**
     * Holders indexed by position; getViewHolder fills it and returns the cached holder when its
     * type still matches the item.
     */
    internal val holders: MutableList<ViewHolder> = mutableListOf()

    /**
     * Any item that is neither a segment nor a service message is treated as a gift, and
     * onBindViewHolder then casts it to GiftItem.
     */
    fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            is JourneyLegSegment -> TYPE_LEG_SEGMENT
            is VibeServiceMessage -> TYPE_SERVICE_MESSAGE
            else -> TYPE_GIFT
        }
    }

    /**
     * Example: with createNewOnMismatchType false, if a service-message holder sits at position 2
     * but data[2] is now a segment, a new segment holder is inserted at index 2 and the old one
     * moves to index 3. With the flag true, the method returns null instead so the caller can
     * handle the mismatch.
     */
    fun getViewHolder(parent: ViewGroup, position: Int, createNewOnMismatchType: Boolean = false): ViewHolder? {
        val itemType = getItemViewType(position)
        val holder: ViewHolder? = holders.getOrNull(position)
        if (holder != null) {
            if (holder.itemViewType == itemType) return holder
            if (createNewOnMismatchType) return null
        }
        // The type is recorded on the new holder so a later call can compare it with the item type
        // at the same position.
        val newHolder = onCreateViewHolder(parent, itemType)
        newHolder.itemViewType = itemType
        // Inserting rather than replacing shifts every later holder up by one index; appending is
        // used when the position lies past the end of the list.
        if (position < holders.size)
            holders.add(position, newHolder)
        else
            holders.add(newHolder)
        return newHolder
    }

    private fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): ViewHolder =
            when (itemViewType) {
                TYPE_LEG_SEGMENT -> JourneySegmentViewHolder(parent.inflateChild(R.layout.item_journey_segment))
                TYPE_SERVICE_MESSAGE -> ServiceMessageViewHolder(parent.inflateChild(R.layout.item_service_message))
                else -> GiftNudgeViewHolder(parent.inflateChild(R.layout.item_journey_gift))
            }

    /**
     * Shared by every segment holder through onBind, keyed by segment, with one slot for each
     * drawable kind. Nothing in this class removes entries.
     */
    internal val segmentDrawableCached: MutableMap<JourneyLegSegment, Triple<Drawable?, Drawable?, Drawable?>> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each branch casts data[position] to the item type its holder shows, so the holder must
        // have come from getViewHolder for that same position.
        when (holder) {
            is JourneySegmentViewHolder -> {
                val currentItem = data[position] as JourneyLegSegment
                holder.onBind(currentItem, segmentDrawableCached)
            }
            is ServiceMessageViewHolder -> {
                val currentItem = data[position] as VibeServiceMessage
                // At position 0, getOrNull(-1) yields null, so the message is told that no segment
                // comes before it.
                val previousItem = data.getOrNull(position - 1)
                holder.onBind(currentItem, previousItem is JourneyLegSegment)
            }
            is GiftNudgeViewHolder -> {
                val giftItem = data[position] as GiftItem
                holder.onBind(giftItem)
            }
            else -> {
                // A holder of any other subclass is hidden rather than bound.
                holder.itemView.visibility = View.GONE
            }
        }
    }

    /**
     * itemViewType stays -1 until getViewHolder assigns the real type.
     */
    abstract class ViewHolder(val itemView: View, var itemViewType: Int = -1)

    /**
     * Keeps per-holder visibility flags that later setters depend on, so a bind must go through
     * onBind, which sets them in the needed order.
     */
    inner class JourneySegmentViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * Each holder gets its own alternative-journey adapter and flexbox layout manager once;
         * onBindHfAlternativeJourneys only feeds data to that adapter.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.rv_or_transit).adapter = HFAlternativeJourneyAdapter()
            itemView.findViewById<RecyclerView>(R.id.rv_or_transit).layoutManager = FlexboxLayoutManager(itemView.context)
        }

        private var isShortDescriptionVisible: Boolean = true
        private var isLegDetailVisible: Boolean = true
        private var isChildSegmentVisible: Boolean = true
        /**
         * Reset on every bind, so the next expand rebinds the child rows with the current
         * segment's data and reuses views already inflated.
         */
        private var isChildSegmentInflated: Boolean = false

        /**
         * Binds one child stop row. Arrival time, arrival delay and departure delay are hidden
         * when their values are null.
         */
        private fun bindChildSegmentView(view: View, item: VibeSectionNode) {
            item.getPreviousSectionArrivalTime().let { time ->
                view.findViewById<TextView>(R.id.tv_previous_section_arrival_time).apply {
                    visibility = (time != null).toVisibility()
                    text = time?.simpleTimeWithTimeZone()
                }
            }
            item.getPreviousSectionArrivalDelayText().let { delayText ->
                view.findViewById<TextView>(R.id.tv_previous_section_arrival_delay).apply {
                    visibility = (delayText != null).toVisibility()
                    text = delayText
                }
            }
            view.findViewById<TextView>(R.id.tv_section_departure_time).text = item.section.departureTimestampPlanned.simpleTimeWithTimeZone()
            item.section.getDepartureDelayText().let { delayText ->
                view.findViewById<TextView>(R.id.tv_section_departure_delay).apply {
                    visibility = (delayText != null).toVisibility()
                    text = delayText
                }
            }
            val accessibilityIcon = view.findViewById<TextView>(R.id.tv_js_node_title).setStationTitle(item.section.departurePoi.name to item.accessibility, isAccessibilityModeEnabled)
            view.findViewById<View>(R.id.view_js_node_drawable).background = item.nodeDrawable
            // Posted so the title has been laid out and lineCount is known. A single-line title
            // with an accessibility icon gets a bottom margin equal to how much the icon is taller
            // than the text. Example: an icon 48 px high and text 36 px high give a margin of 12.
            // If the drawable cannot be loaded, the text size is used for both values and the
            // margin is 0.
            view.findViewById<TextView>(R.id.tv_js_node_title).post {
                view.findViewById<View>(R.id.view_title_constraint).apply {
                    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.also { lParams ->
                        lParams.bottomMargin = when {
                            accessibilityIcon != -1 && view.findViewById<TextView>(R.id.tv_js_node_title).lineCount == 1 ->
                                (ContextCompat.getDrawable(view.context, accessibilityIcon)?.intrinsicHeight
                                        ?: view.findViewById<TextView>(R.id.tv_js_node_title).textSize.toInt()) -
                                        view.findViewById<TextView>(R.id.tv_js_node_title).textSize.toInt()
                            else -> 0
                        }
                    }
                }
            }
        }

        /**
         * Order matters: setShortDescriptionVisible must run before setLegDetailVisible and
         * setChildSegmentVisible, because both hide their views whenever the short description is
         * visible.
         */
        fun onBind(segment: JourneyLegSegment, cached: MutableMap<JourneyLegSegment, Triple<Drawable?, Drawable?, Drawable?>>) {
            updateSegmentViewPosition(segment)

            // The strip above the segment is drawn with the previous segment's footer drawable,
            // and it is shown only when a previous segment exists.
            itemView.findViewById<View>(R.id.view_js_previous_service).visibility = segment.hasPrevious().toVisibility()
            segment.previousSegment?.let {
                itemView.findViewById<View>(R.id.view_js_previous_service).background =
                        getSegmentDrawable(it, cached, 0)
            }
            // A segment followed by another uses the header drawable; the last segment uses the
            // full service drawable.
            itemView.findViewById<View>(R.id.view_js_service).background = getSegmentDrawable(segment, cached, if (segment.hasNext()) 1 else 2)
            onBindStartSegment(segment.startSegment)
            onBindEndSegment(segment.endSegment)

            setShortDescriptionVisible(segment.segmentIcon != null && segment.segmentDescription != null)
            itemView.findViewById<ImageView>(R.id.iv_js_icon).setImageDrawable(segment.segmentIcon)
            itemView.findViewById<TextView>(R.id.tv_js_short_description).text = segment.segmentDescription

            // The third argument is true only for the last segment, so only the last segment can
            // show an arrival platform.
            onBindPlatformText(segment.legDetail, segment.previousSegment?.legDetail, !segment.hasNext())
            // Called before onBindLegDetail because onBindLegWarning may then hide the warning
            // views it has just made visible.
            setLegDetailVisible(segment.legDetail != null)
            onBindLegDetail(segment.legDetail)
            itemView.findViewById<ImageView>(R.id.iv_high_occupancy).visibility = (segment.legDetail?.isHighOccupancy() == true).toVisibility()
            onBindHfAlternativeJourneys(segment)

            setChildSegmentVisible(!segment.childSegments.isNullOrEmpty())
            // inflate child segment
            isChildSegmentInflated = false
            // toggle collapse/expand child segment
            toggleChildSegment(segment.isChildSegmentExpanded, segment.childSegments)
            onBindDelayTime(segment)

            // The expanded flag is stored on the segment, so it survives rebinding; only the tap
            // animates, while a bind applies the height at once.
            itemView.findViewById<TextView>(R.id.tv_js_leg_duration).setOnClickListener {
                segment.isChildSegmentExpanded = !segment.isChildSegmentExpanded
                toggleChildSegment(segment.isChildSegmentExpanded, segment.childSegments, true)
            }

        }

        /**
         * Title and list share one visibility. The list gets new data only when the segment has
         * alternative journeys, and a full refresh is requested each time.
         */
        private fun onBindHfAlternativeJourneys(currentItem: JourneyLegSegment) {
            val hasTransit = !currentItem.alternativeJourneys.isNullOrEmpty()
            itemView.findViewById<TextView>(R.id.tv_js_or_transit_title).visibility = hasTransit.toVisibility()
            itemView.findViewById<RecyclerView>(R.id.rv_or_transit).visibility = itemView.findViewById<TextView>(R.id.tv_js_or_transit_title).visibility
            if (hasTransit) {
                val rv = itemView.findViewById<RecyclerView>(R.id.rv_or_transit)
                (rv.adapter as? HFAlternativeJourneyAdapter)?.apply {
                    setJourneys(currentItem.alternativeJourneys ?: listOf())
                    notifyDataSetChanged()
                }
            }
        }

        // position: 0 = footer drawable of the previous segment, 1 = header drawable of a segment followed by
        // another one, otherwise = drawable of the last segment; each is cached in its own slot of the triple
        private fun getSegmentDrawable(currentItem: JourneyLegSegment, segmentDrawableCached: MutableMap<JourneyLegSegment, Triple<Drawable?, Drawable?, Drawable?>>, position: Int): Drawable? {
            // On a cache hit, no new drawable is generated for that slot.
            var result: Drawable? = segmentDrawableCached[currentItem]?.let {
                when (position) {
                    0 -> it.first
                    1 -> it.second
                    else -> it.third
                }
            }
            if (result == null) {
                result = when (position) {
                    0 -> DrawableUtils.INSTANCE.generateServiceFooterDrawable(itemView.context, currentItem.backgroundColor, currentItem.backgroundBorderColor)
                    1 -> DrawableUtils.INSTANCE.generateServiceHeaderDrawable(itemView.context, currentItem.backgroundColor, currentItem.backgroundBorderColor)
                    else -> DrawableUtils.INSTANCE.generateServiceDrawable(itemView.context, currentItem.backgroundColor, currentItem.backgroundBorderColor)
                }

                // Only the slot for this position is replaced; the other two keep any drawable
                // already cached. Example: header cached as (null, H, null), then a footer request
                // for the same segment stores (F, H, null).
                segmentDrawableCached[currentItem] = segmentDrawableCached[currentItem]?.let {
                    when (position) {
                        0 -> Triple(result, it.second, it.third)
                        1 -> Triple(it.first, result, it.third)
                        else -> Triple(it.first, it.second, result)
                    }
                } ?: when (position) {
                    0 -> Triple(result, null, null)
                    1 -> Triple(null, result, null)
                    else -> Triple(null, null, result)
                }
            }

            return result
        }

        /**
         * Kept so a new height change can cancel a running animation before it overwrites the new
         * height.
         */
        private var childSegmentAnimator: ValueAnimator? = null
        /**
         * The arrow icon is removed when there are no child segments. Expanding measures the child
         * container at its current width with unspecified height to get the target height. If the
         * container has no width yet, the target is 0.
         */
        private fun toggleChildSegment(isExpanded: Boolean, childSegments: List<VibeSectionNode>?, animate: Boolean = false) {
            val icon = when {
                childSegments.isNullOrEmpty() -> 0
                isExpanded -> R.drawable.ic_expand_less
                else -> R.drawable.ic_expand_more
            }
            itemView.findViewById<TextView>(R.id.tv_js_leg_duration).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)

            val newHeight = when (isExpanded) {
                true -> if (itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).width > 0) {
                    // Child rows are inflated and bound lazily on the first expand after a bind,
                    // not during onBind.
                    if (!isChildSegmentInflated) {
                        inflateChildSegments(childSegments)
                        isChildSegmentInflated = true
                    }
                    itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).let {
                        it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
                        return@let it.measuredHeight
                    }
                } else {
                    0
                }
                false -> 0
            }
            // Example: collapsing a container 240 px high gives newHeight 0 and delta -240. With
            // animate, height then animates from 240 to 0 over 300 ms; with a delta of 0 nothing
            // changes.
            val deltaValue = newHeight - itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).layoutParams.height
            if (deltaValue != 0) {
                // new height changed, need to recalculate
                childSegmentAnimator?.cancel()
                if (animate) {
                    childSegmentAnimator =
                            ValueAnimator.ofInt(itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).layoutParams.height, newHeight).apply {
                                addUpdateListener { updateChildSegmentHeight(it.animatedValue as Int) }
                                interpolator = DecelerateInterpolator()
                                duration = 300
                                start()
                            }
                } else {
                    updateChildSegmentHeight(newHeight)
                }
            }
        }

        /**
         * Assumes the container's layout params are ConstraintLayout.LayoutParams; the cast throws
         * otherwise. Reassigning the params makes the new height take effect.
         */
        private fun updateChildSegmentHeight(height: Int) {
            itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).layoutParams =
                    (itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.height = height
                    }
        }

        /**
         * Reuses existing rows, inflates missing ones at the end, then removes surplus rows from
         * the end. Example: 5 existing rows and 3 segments bind rows 0 to 2 and remove rows 4 and
         * 3. When childSegments is null, childCount is 0, so the loop body with the non-null
         * assertion never runs.
         */
        private fun inflateChildSegments(childSegments: List<VibeSectionNode>?) {
            val containerView = itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment)
            val childCount = childSegments?.size ?: 0
            for (index in 0 until childCount) {
                if (index >= containerView.childCount)
                    LayoutInflater.from(containerView.context).inflate(R.layout.item_journey_child_segment, containerView, true)
                bindChildSegmentView(containerView.getChildAt(index), childSegments!![index])
            }
            if (containerView.childCount > childCount) {
                for (index in containerView.childCount - 1 downTo childCount)
                    containerView.removeViewAt(index)
            }

        }

        private fun setChildSegmentVisible(visible: Boolean) {
            // Child stops show only when the short description is hidden and there are children.
            // When hidden, height is forced to 0 and the container stays INVISIBLE, so it keeps
            // its width for later measuring.
            isChildSegmentVisible = !isShortDescriptionVisible && visible
            if (!isChildSegmentVisible) {
                updateChildSegmentHeight(0)
                itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_js_child_segment).visibility = View.VISIBLE
            }
        }

        private fun setShortDescriptionVisible(visible: Boolean) {
            isShortDescriptionVisible = visible
            itemView.findViewById<ImageView>(R.id.iv_js_icon).visibility = isShortDescriptionVisible.toVisibility()
            itemView.findViewById<TextView>(R.id.tv_js_short_description).visibility = isShortDescriptionVisible.toVisibility()
        }

        private fun setLegDetailVisible(visible: Boolean) {
            // The leg detail and both warning views share this flag; onBindLegWarning may later
            // hide the warning views again.
            isLegDetailVisible = !isShortDescriptionVisible && visible
            itemView.findViewById<ConstraintLayout>(R.id.cl_js_leg_detail).visibility = isLegDetailVisible.toVisibility()
            itemView.findViewById<ImageView>(R.id.iv_js_leg_warning).visibility = isLegDetailVisible.toVisibility()
            itemView.findViewById<TextView>(R.id.tv_js_leg_warning).visibility = isLegDetailVisible.toVisibility()
        }

        /**
         * With no leg, the detail views keep whatever they last showed, but setLegDetailVisible
         * has already hidden them.
         */
        private fun onBindLegDetail(leg: VibeLeg?) {
            leg ?: return
            itemView.findViewById<ImageView>(R.id.iv_js_detail_icon).setImageResource(leg.transitMode.getIcon26())

            itemView.findViewById<ServiceNameView>(R.id.view_js_service_name)
                    .setData(ServiceNameDataHolder.fromVibeLeg(leg))

            itemView.findViewById<TextView>(R.id.tv_js_leg_info).text = leg.getFormattedHeadSign()

            val durationFormatted = leg.getDuration().formatDuration()
            val rideByStops = leg.transitDetails?.sections?.size ?: 0
            // Stop count comes from the number of transit sections. Example: 3 sections give the
            // formatted duration followed by the ride-3-stops text; 0 or 1 gives the duration
            // alone.
            val durationText = if (rideByStops > 1) {
                "$durationFormatted, ${itemView.context.getString(R.string.journey_details_screen_ride_x_stops, rideByStops)}"
            } else {
                durationFormatted
            }
            itemView.findViewById<TextView>(R.id.tv_js_leg_duration).text = durationText

            onBindLegWarning(leg)
        }

        private fun onBindLegWarning(leg: VibeLeg) {
            // The check depends on accessibility mode. When it fails, both warning views are
            // hidden. When it passes and the leg is neither cancelled, disrupted nor live-ticker,
            // only the icon stays and the text is hidden.
            if (leg.isShowWarningForJourneyDetailByFlavor(this@JourneySegmentAdapter.isAccessibilityModeEnabled)) {
                when {
                    leg.isCancelledOrDisruption() || leg.shouldShowLiveTicker -> {
                        itemView.findViewById<ImageView>(R.id.iv_js_leg_warning).setImageResource(
                                when {
                                    leg.isCancelled() -> getDisruptionServiceIconByFlavour()
                                    else -> getDelayServiceIconByFlavour()
                                }
                        )

                        itemView.findViewById<TextView>(R.id.tv_js_leg_warning).apply {
                            if (leg.isCancelled()) {
                                setText(R.string.general_cancelled)
                                setTextColor(ContextCompat.getColor(context, R.color.colorCancelledTint))
                                setTextStyle(Typeface.BOLD)
                                maxLines = 1
                            } else {
                                maxLines = 2
                                setText(R.string.journey_status_possible_cancellation)
                                setTextColor(ContextCompat.getColor(context, R.color.colorDelayTint))
                                setTextStyle(Typeface.NORMAL)
                                // Posted so lineCount is known after layout. If the
                                // possible-cancellation text wraps to two lines, every space
                                // becomes a line break.
                                post {
                                    if (lineCount == 2) {
                                        text = this.text.toString().replace(" ", "\n")
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        itemView.findViewById<ImageView>(R.id.iv_js_leg_warning).setImageResource(
                                getDelayServiceIconByFlavour()
                        )
                        itemView.findViewById<TextView>(R.id.tv_js_leg_warning).visibility = View.GONE
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_js_leg_warning).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_js_leg_warning).visibility = View.GONE
            }
            // A station warning resource is shown whenever the leg has one, whether or not the leg
            // warning check passed.
            itemView.findViewById<ImageView>(R.id.iv_js_station_warning).let { view ->
                leg.stationWarningIcon?.toInt()?.let {
                    view.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_js_station_warning).setImageResource(it)
                } ?: run { view.visibility = View.GONE }
            }
        }

        @SuppressLint("SetTextI18n")
        private fun onBindDelayTime(segment: JourneyLegSegment) {
            // Departure delay shows only when it is above zero, while arrival delay shows whenever
            // it is non-null, even at zero.
            itemView.findViewById<TextView>(R.id.tv_js_delay_time).apply {
                if (segment.departureDelayInMills != null && segment.departureDelayInMills!! > 0) {
                    visibility = View.VISIBLE
                    text = "+ ${segment.departureDelayInMills!!.formatDuration()}"
                } else {
                    visibility = View.GONE
                }
            }

            itemView.findViewById<TextView>(R.id.tv_js_arrival_delay_time).apply {
                segment.arrivalDelayInMills?.let { delay ->
                    text = "+ ${delay.formatDuration()}"
                }
                visibility = (segment.arrivalDelayInMills != null).toVisibility()
            }
        }

        /**
         * With no start segment, its time, title and node drawable are all GONE and keep their old
         * content.
         */
        private fun onBindStartSegment(startSegment: ChildSegment?) {
            val visibility = if (startSegment != null) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tv_js_start_time).visibility = visibility
            itemView.findViewById<TextView>(R.id.tv_js_start_title).visibility = visibility
            itemView.findViewById<View>(R.id.view_start_drawable).visibility = visibility

            startSegment?.let {
                itemView.findViewById<TextView>(R.id.tv_js_start_time).text = it.time.simpleTimeWithTimeZone()
                itemView.findViewById<TextView>(R.id.tv_js_start_title).setStationTitle(
                        it.title to it.accessibility, isAccessibilityModeEnabled)
                itemView.findViewById<View>(R.id.view_start_drawable).background = it.nodeDrawable
                itemView.findViewById<TextView>(R.id.tv_js_start_time).setTextColor(it.timeTextColor)
            }
        }

        private fun onBindEndSegment(endSegment: ChildSegment?) {
            val visibility = if (endSegment != null) View.VISIBLE else View.GONE

            itemView.findViewById<TextView>(R.id.tv_js_end_time).visibility = visibility
            itemView.findViewById<TextView>(R.id.tv_js_end_title).visibility = visibility
            itemView.findViewById<View>(R.id.view_end_drawable).visibility = visibility

            endSegment?.let {
                itemView.findViewById<TextView>(R.id.tv_js_end_time).text = it.time.simpleTimeWithTimeZone()
                itemView.findViewById<TextView>(R.id.tv_js_end_title).setStationTitle(
                        it.title to it.accessibility, isAccessibilityModeEnabled)
                itemView.findViewById<View>(R.id.view_end_drawable).background = it.nodeDrawable
                itemView.findViewById<TextView>(R.id.tv_js_end_time).setTextColor(it.timeTextColor)
            }
        }

        /**
         * The departure slot falls back to the previous non-walking leg's arrival platform when
         * the current leg is walking or null. The text colour marks changed platforms. A platform
         * is hidden when its text or its changed flag is null.
         */
        private fun onBindPlatformText(currentLeg: VibeLeg?, previousLeg: VibeLeg?, hasDeparturePlatform: Boolean) {
            val showPlatform = { tvPlatform: TextView, text: String?, isChanged: Boolean? ->
                if (text != null && isChanged != null) {
                    tvPlatform.visibility = View.VISIBLE
                    tvPlatform.text = text
                    tvPlatform.setTextColor(ContextCompat.getColor(tvPlatform.context,
                            if (isChanged) R.color.jp_leg_cancellation else R.color.colorBlack))
                } else {
                    tvPlatform.visibility = View.GONE
                }
            }

            val (departurePlatformText, isDeparturePlatformChanged) = when {
                // Comparing with false is true only when the leg is non-null and not walking, so a
                // null leg falls through to the next case.
                currentLeg?.isWalkingLeg() == false -> {
                    currentLeg.departurePlatformTextByFlavor to currentLeg.isDeparturePlatformChanged()
                }
                previousLeg?.isWalkingLeg() == false -> {
                    previousLeg.arrivalPlatformTextByFlavor to previousLeg.isArrivalPlatformChanged()
                }
                else -> {
                    null to null
                }
            }

            val platformView: TextView = itemView.findViewById(R.id.tv_js_platform_name)
            showPlatform(platformView, departurePlatformText, isDeparturePlatformChanged)

            // Arrival platform shows only when the flag is true and the current leg is a
            // non-walking leg; in every other case the view is hidden.
            if (hasDeparturePlatform && currentLeg?.isWalkingLeg() == false) {
                val arrivalPlatformText = currentLeg.arrivalPlatformTextByFlavor
                val isArrivalPlatformChanged = currentLeg.isArrivalPlatformChanged()

                val arrivalView: TextView = itemView.findViewById(R.id.tv_js_arrival_platform_name)
                showPlatform(arrivalView, arrivalPlatformText, isArrivalPlatformChanged)
            } else {
                val arrivalView: TextView = itemView.findViewById(R.id.tv_js_arrival_platform_name)
                showPlatform(arrivalView, null, null)
            }
        }

        /**
         * The divider's bottom is tied to the start time when there is a previous segment or a
         * station warning, and is left unset otherwise.
         */
        private fun updateSegmentViewPosition(segment: JourneyLegSegment) {
            val view = itemView.findViewById<View>(R.id.view_js_divider)
            val layoutParams = (view.layoutParams as? ConstraintLayout.LayoutParams) ?: return

            val anchorViewId = when {
                segment.hasPrevious() -> itemView.findViewById<View>(R.id.tv_js_start_time).id
                segment.legDetail?.stationWarningIcon != null -> itemView.findViewById<View>(R.id.tv_js_start_time).id
                else -> ConstraintLayout.LayoutParams.UNSET
            }

            // Layout params are reassigned only when the anchor changes, since setting them
            // requests a new layout.
            if (layoutParams.bottomToBottom != anchorViewId) {
                layoutParams.bottomToBottom = anchorViewId
                view.layoutParams = layoutParams
            }
        }

    }

    /**
     * The listener is set again on every bind, so a listener changed on the adapter reaches a
     * message view at its next bind.
     */
    inner class ServiceMessageViewHolder(itemView: View) : ViewHolder(itemView) {

        fun onBind(message: VibeServiceMessage, previousIsSegment: Boolean) {
            itemView.findViewById<ServiceMessageView>(R.id.service_message).onBind(message, previousIsSegment)
            itemView.findViewById<ServiceMessageView>(R.id.service_message).setServiceMessageActionListener(serviceMessageActionListener)
        }
    }

    /**
     * The root view of the gift layout must be a GiftNudgeView, because onBind casts itemView to
     * it.
     */
    inner class GiftNudgeViewHolder(itemView: View) : ViewHolder(itemView) {

        fun onBind(item: GiftItem) {
            (itemView as GiftNudgeView).bind(item.data)
        }
    }
}
