/*
 * Turns a VibeJourney into a flat list of items: an optional gift nudge, then one segment per
 * combined leg with an optional wait segment after it, then service messages. The list is stored
 * in JourneySegmentAdapter. Each item is then inflated and bound into an inner vertical
 * LinearLayout, one at a time and with a short delay between items, through an RxJava chain. Leg
 * and wait segments are chained to each other through previousSegment and nextSegment as they are
 * built. The adapter's data stays in place afterwards, so updateHfAlternativeJourneys can find and
 * rebind single segments. bindJourney never removes views itself, so resetView is what empties the
 * layout between journeys.
 */
package com.cyletec.jp.views.journey

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.cyletec.core.common.extensions.formatDistance
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.getServiceColors
import com.cyletec.core.common.extensions.sdk.arrivalDelayInSeconds
import com.cyletec.core.common.extensions.sdk.giftNudgeData
import com.cyletec.core.common.extensions.sdk.serviceMessageListOrdered
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.getFlavor
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.core.data.model.intent.GiftItem
import com.cyletec.jp.R
import com.cyletec.jp.extensions.getNodeDrawable
import com.cyletec.jp.views.message.ServiceMessageView
import com.cyletec.model.domain.journey.VibeAccessibility
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeSection
import com.cyletec.utils.extensions.vibesdk.getAccessibility
import com.cyletec.utils.extensions.vibesdk.getArrivalDelayInMills
import com.cyletec.utils.extensions.vibesdk.getCombinedLegs
import com.cyletec.utils.extensions.vibesdk.getDepartureDelayInMills
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.model.CombinedVibeLeg
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import util.log.Logger
import java.util.concurrent.TimeUnit

class JourneyDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Holds the item list and creates and binds the holders; this view keeps no separate copy of
     * the data.
     */
    private val segmentAdapter: JourneySegmentAdapter = JourneySegmentAdapter()
    /**
     * The scroll view's only child; every item view is appended here in list order.
     */
    private val hostedLayout = LinearLayout(context)
    /**
     * Holds the staggered inflation subscription so that detaching or resetting can stop pending
     * items.
     */
    private val disposable = CompositeDisposable()

    var serviceMessageActionListener: ServiceMessageView.ServiceMessageActionListener? = null
        set(value) {
            field = value
            // Forwarded to the adapter so service message holders bound later receive the same
            // listener.
            segmentAdapter.serviceMessageActionListener = value
        }

    init {
        isFillViewport = true
        hostedLayout.orientation = LinearLayout.VERTICAL
        // The scroll view's own padding is moved onto the inner layout so it scrolls with the
        // content, and it is then zeroed below so it is not applied twice.
        hostedLayout.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
        addView(hostedLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setPaddingRelative(0, 0, 0, 0)
    }

    /**
     * Returns a segment only when both this leg and the next are non-walking and the planned gap
     * is at least one whole minute. Integer division truncates, so a gap of 50000 ms gives 0 and
     * returns null, while 180000 ms gives 3. A negative gap also returns null.
     */
    private fun generateWaitSegment(
        legDetail: VibeLeg,
        nextLegDetail: VibeLeg?,
        isCancelled: Boolean,
    ): JourneyLegSegment? {
        val waitTime = when {
            legDetail.isWalkingLeg() || nextLegDetail == null || nextLegDetail.isWalkingLeg() -> 0L
            // wait time in minutes
            else -> (nextLegDetail.departureTimestampPlanned - legDetail.arrivalTimestampPlanned) / 60000
        }

        return if (waitTime > 0) {
            JourneyLegSegment().apply {
                val waitNodeDefaultColor = Color.BLACK
                val waitNodeCancelledColor = ContextCompat.getColor(context, R.color.jp_leg_cancellation)
                // The wait starts at the stop where the finished leg arrives, at its planned
                // arrival time, and it has no node drawable.
                startSegment = ChildSegment(
                    legDetail.arrivalTimestampPlanned,
                    legDetail.arrivalPoi.name,
                    null,
                    legDetail.arrivalPoi.getAccessibility(),
                    if (isCancelled) waitNodeCancelledColor else waitNodeDefaultColor
                )
                backgroundColor = ContextCompat.getColor(context, R.color.jp_walking_leg_background)

                segmentIcon = getWalkDrawable()
                segmentDescription = context.getString(R.string.journey_detail_leg_change)
                // The arrival delay of the finished leg is shown as the start delay of the wait.
                departureDelayInMills = legDetail.getArrivalDelayInMills()
            }
        } else null
    }

    /**
     * When a walking leg follows a transit leg, the accessibility of the stop where the transit
     * leg arrived is used instead of the walking leg's own departure stop.
     */
    private fun getAccessibilityForDeparturePoi(
        legDetail: VibeLeg,
        prevLegDetail: VibeLeg?,
    ): VibeAccessibility? {
        return if (legDetail.isWalkingLeg() && prevLegDetail != null && !prevLegDetail.isWalkingLeg()) {
            prevLegDetail.arrivalPoi.getAccessibility()
        } else {
            legDetail.departurePoi.getAccessibility()
        }
    }

    private fun getWalkDrawable(): Drawable? {
        return context.getDrawable(R.drawable.icon_mot_walk_18)
    }

    /**
     * Links the new segment to the last list item only when that item is a JourneyLegSegment. A
     * gift item or an empty list leaves previousSegment unset. It must run before the segment is
     * added, or the segment would be linked to itself.
     */
    private fun linkSegment(
        segments: List<Any>,
        segment: JourneyLegSegment,
    ) {
        val lastSegment = segments.getOrNull(segments.size - 1) as? JourneyLegSegment
        if (lastSegment != null) {
            segment.previousSegment = lastSegment
            lastSegment.nextSegment = segment
        }
    }

    private fun mapLegToSegment(
        combinedVibeLeg: CombinedVibeLeg,
        legIndex: Int,
        totalLeg: Int,
        prevLeg: VibeLeg?,
        isCancelled: Boolean,
        arrivalDelayInSeconds: Long,
    ) = combinedVibeLeg.leg.let { leg ->
        JourneyLegSegment().apply {
            // The service color pair gives the background (first) and the border (second). The
            // first value is reused below as the node color.
            val (headColor, borderColor) = ServiceNameDataHolder.fromVibeLeg(leg).getServiceColors().also {
                this.backgroundColor = it.first
                this.backgroundBorderColor = it.second
            }

            // Only the first leg gets a start node drawable, so later legs do not draw a second
            // start node.
            val startDrawable =
                if (legIndex == 0) context.getNodeDrawable(leg.isWalkingLeg(), headColor) else null

            val waitNodeDefaultColor = Color.BLACK
            val waitNodeCancelledColor = ContextCompat.getColor(context, R.color.jp_leg_cancellation)

            val startSegmentTimestamp = when {
                // Matches getAccessibilityForDeparturePoi: a walking leg after a transit leg
                // starts at the transit leg's planned arrival time.
                leg.isWalkingLeg() && prevLeg != null && !prevLeg.isWalkingLeg() -> prevLeg.arrivalTimestampPlanned
                else -> leg.departureTimestampPlanned
            }
            startSegment = ChildSegment(
                    startSegmentTimestamp,
                    leg.departurePoi.name,
                    startDrawable,
                    getAccessibilityForDeparturePoi(leg, prevLeg),
                    if (isCancelled) waitNodeCancelledColor else waitNodeDefaultColor
                )

            if (leg.isWalkingLeg()) {
                val descriptionText = when {
                    // Walking legs strictly between the first and last leg show only a duration
                    // text. The first or last walking leg shows the duration, plus the distance
                    // when it is positive. With a single leg, index 0 falls into the else branch.
                    legIndex > 0 && legIndex < totalLeg - 1 -> {
                        context.getString(
                            R.string.journey_detail_wait_duration_ios,
                            combinedVibeLeg.durationPlanned.formatDuration(),
                        )
                    }

                    else -> {
                        StringBuffer().apply {
                            append(combinedVibeLeg.durationPlanned.formatDuration())

                            if ((leg.distance ?: 0) > 0) {
                                append(", ")
                                append(leg.distance!!.formatDistance(context))
                            }
                        }.toString()
                    }
                }
                segmentIcon = getWalkDrawable()
                segmentDescription = descriptionText
            } else {
                // Transit legs show section nodes instead of an icon and description, colored with
                // the background set above.
                childSegments = mapVibeSectionToNode(leg.transitDetails?.sections, backgroundColor)
            }

            // A transit leg uses its own departure delay when it is positive. Otherwise the
            // previous transit leg's arrival delay is used, and null is used when there is no such
            // leg.
            departureDelayInMills = when {
                !leg.isWalkingLeg() && leg.getDepartureDelayInMills() > 0 -> leg.getDepartureDelayInMills()
                prevLeg != null && !prevLeg.isWalkingLeg() -> prevLeg.getArrivalDelayInMills()
                else -> null
            }
            // Only the last leg gets an end node. The journey's arrival delay is converted from
            // seconds to milliseconds only when it is positive, for example 90 s becomes 90000.
            if (legIndex == totalLeg - 1) {
                val endNodeDefaultColor = Color.BLACK
                val endNodeCancelledColor = ContextCompat.getColor(context, R.color.jp_leg_cancellation)
                endSegment = ChildSegment(
                    leg.arrivalTimestampPlanned,
                    leg.arrivalPoi.name,
                    context.getDrawable(R.drawable.journey_detail_end_node),
                    leg.arrivalPoi.getAccessibility(),
                    if (isCancelled) endNodeCancelledColor else endNodeDefaultColor
                )
                if (arrivalDelayInSeconds > 0) {
                    arrivalDelayInMills = arrivalDelayInSeconds * 1000
                }
            }
            // Stored so that bindJourney can read it as the previous leg, and so that
            // updateHfAlternativeJourneys can match segments by leg.
            legDetail = leg
        }
    }

    /**
     * Returns null for null or empty input. Otherwise it skips the first section, and each later
     * section becomes a node paired with the section before it. One section therefore yields an
     * empty list, and three sections yield two nodes. All nodes share one drawable.
     */
    private fun mapVibeSectionToNode(sections: List<VibeSection>?, color: Int): List<VibeSectionNode>? {
        val vibeSectionNodes: MutableList<VibeSectionNode>? = when {
            sections.isNullOrEmpty() -> {
                null
            }

            else -> {

                val nodeDrawable = context.getNodeDrawable(false, color)

                ArrayList<VibeSectionNode>().apply {

                    sections.forEachIndexed { index, vibeSection ->

                        // create vibeSectionNode
                        val node: VibeSectionNode? =
                            if (index > 0) { // First section has no depart node
                                val departAccessibility = vibeSection.departurePoi.getAccessibility()
                                VibeSectionNode(
                                    vibeSection,
                                    sections[index - 1],
                                    nodeDrawable,
                                    departAccessibility
                                )
                            } else {
                                null
                            }

                        // add vibeSectionNode
                        node?.let { add(it) }
                    }
                }
            }
        }
        return vibeSectionNodes
    }

    fun bindJourney(journey: VibeJourney) {
        val segments = ArrayList<Any>()
        // Because the gift item goes first, the first leg finds no JourneyLegSegment before it and
        // gets no previous leg or link.
        journey.giftNudgeData?.let { segments.add(GiftItem(it)) }

        val combinedLegList = journey.getCombinedLegs()
        val arrivalDelayInSeconds = journey.arrivalDelayInSeconds

        // The flag stays set once any leg is cancelled. That leg and all later legs and waits then
        // use the cancellation color, while earlier ones stay black.
        var isCancelled = false
        combinedLegList.forEachIndexed { index, combinedVibeLeg ->
            // cancellation detection
            isCancelled = isCancelled or combinedVibeLeg.leg.isCancelled()

            // leg section
            val prevLegSegment = segments.lastOrNull() as? JourneyLegSegment
            // Taken from whatever JourneyLegSegment was added last, which can be the wait segment
            // after the preceding leg.
            val prevLegDetail = prevLegSegment?.legDetail
            val segment = mapLegToSegment(
                combinedVibeLeg, index, combinedLegList.size, prevLegDetail, isCancelled, arrivalDelayInSeconds
            ).also { linkSegment(segments, it) }
            segments.add(segment)

            // wait time section
            val legDetail = combinedVibeLeg.leg
            // At the last index this is null, so no wait segment follows the final leg.
            val nextLegDetail = combinedLegList.getOrNull(index + 1)?.leg
            generateWaitSegment(legDetail, nextLegDetail, isCancelled)?.let {
                segments.add(it.also { linkSegment(segments, it) })
            }
        }
        // add service message if need
        segments.addAll(journey.serviceMessageListOrdered)

        // The data must be set before the intervals are built, because getItemViewType reads it.
        segmentAdapter.data = segments
        val intervals = segmentAdapter.data.indices.map {
            // Longer delay before leg segments on the MTA flavor
            when {
                getFlavor() == Flavor.NEWYORKMTA && segmentAdapter.getItemViewType(it) == 1 -> 150L
                else -> 50L
            }
        }
        // concatMap waits for each delay before starting the next one, so items appear strictly in
        // order. For example, three items at 50 ms each arrive at about 50, 100 and 150 ms.
        // Results are observed on the main thread because they touch views.
        val segmentsDisposable = Observable.fromIterable(intervals.indices)
            .concatMap {
                Observable.just(it).delay(intervals[it], TimeUnit.MILLISECONDS)

            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // When no holder is returned, that item is skipped and no view is added. The view
                // is attached before it is bound.
                segmentAdapter.getViewHolder(hostedLayout, it)?.let { holder ->
                    hostedLayout.addView(holder.itemView)
                    segmentAdapter.onBindViewHolder(holder, it)
                }
            }, {
                Logger.e("Fail to inflate JourneyDetailView: ${it.message}")
            })
        disposable.add(segmentsDisposable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes pending emissions but leaves the container usable for a later
        // bindJourney.
        disposable.clear()
    }

    /**
     * Reset the view
     */
    fun resetView() {
        // Stops pending inflation first, so no queued item is added after the views are removed.
        disposable.clear()
        segmentAdapter.data = emptyList()
        segmentAdapter.segmentDrawableCached.clear()
        segmentAdapter.holders.clear()
        hostedLayout.removeAllViews()
    }

    fun setAccessibilityMode(enabled: Boolean) {
        segmentAdapter.isAccessibilityModeEnabled = enabled
    }

    /**
     * For each leg, finds the first segment whose legDetail equals it. If the alternatives differ,
     * the segment is updated and its holder is fetched with the extra flag set and rebound.
     * Changing from null to an empty list counts as no change, and return@forEach moves on to the
     * next pair.
     */
    fun updateHfAlternativeJourneys(alternativeJourneys: List<Pair<VibeLeg, List<VibeJourney>>>) {
        alternativeJourneys.forEach {
            val segmentIndex = segmentAdapter.data.indexOfFirst { data -> (data as? JourneyLegSegment)?.legDetail == it.first }
            if (segmentIndex >= 0) {
                (segmentAdapter.data[segmentIndex] as? JourneyLegSegment)?.also { segment ->
                    if (segment.alternativeJourneys != it.second) {
                        if (segment.alternativeJourneys.isNullOrEmpty() && it.second.isEmpty()) {
                            return@forEach
                        }
                        segment.alternativeJourneys = it.second
                        segmentAdapter.getViewHolder(hostedLayout, segmentIndex, true)?.also { holder ->
                            segmentAdapter.onBindViewHolder(holder, segmentIndex)
                        }
                    }
                }
            }
        }
    }
}
