/*
 * Renders one journey result as a row: departure and arrival times, the departure stop and
 * platform, the total duration, a bar of non-walking legs whose widths follow their planned
 * durations, walking slots at each end, and an optional replacement-leg line. onBind stores its
 * arguments but only draws once onSizeChanged has set legContainerWidth. A size change then posts
 * onBindInternal, which replays the stored arguments. onBindInternal fills the header texts, then
 * populateReplacementLegs, then populateLegs, which fills the walking slots, sizes the leg chips
 * and adds warning icons and texts. It finally dims the row when the journey is in the past.
 */
package com.cyletec.jp.ui.results.journeys.list

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.core.common.extensions.getLegBackgroundDrawable
import com.cyletec.core.common.extensions.getProfileTimelineIcon
import com.cyletec.core.common.extensions.isDeparturePlatformChanged
import com.cyletec.core.common.extensions.millsRoundUpAndToMinute
import com.cyletec.core.common.extensions.millsToSecond
import com.cyletec.core.common.extensions.setTextStyle
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.common.extensions.sdk.getArrivalTimeString
import com.cyletec.core.common.extensions.sdk.getDepartureTimeString
import com.cyletec.core.common.extensions.sdk.exactPriceString
import com.cyletec.core.common.extensions.sdk.iconMoT18
import com.cyletec.core.common.extensions.sdk.isInPast
import com.cyletec.core.common.extensions.sdk.isInterModalJourney
import com.cyletec.core.common.extensions.sdk.transportDeparturePoi
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.jp.R
import com.cyletec.jp.extensions.departurePlatformTextByFlavor
import com.cyletec.jp.extensions.essentialServiceText
import com.cyletec.jp.extensions.hasEssentialServiceRunning
import com.cyletec.jp.extensions.isShowWarning
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.extensions.common.generateTintDrawable
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.toBitmap
import com.cyletec.utils.extensions.common.toDefLowercase
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.extensions.vibesdk.duration
import com.cyletec.utils.extensions.vibesdk.getCombinedGuidanceLegs
import com.cyletec.utils.extensions.vibesdk.getLegTextColor
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.extensions.vibesdk.isHighOccupancy
import com.cyletec.utils.extensions.vibesdk.isPrivateTransitLeg
import com.cyletec.utils.extensions.vibesdk.isPublicTransitLeg
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.model.CombinedVibeLeg
import com.cyletec.utils.model.ReplacementVibeJourney

class NewJourneyOverviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by onBind; onSizeChanged checks isInitialized before rebinding, and
     * isInterModalJourney reads it during a bind.
     */
    private lateinit var replacementJourney: ReplacementVibeJourney
    /**
     * These three flags keep the last onBind arguments so a later size change can redraw the row
     * with the same options.
     */
    private var roundedBackground: Boolean = false
    private var showDivider: Boolean = false
    private var shouldDisableJourneyInThePast: Boolean = true
    /**
     * The dimensions below are read once in init as pixels and reused on every bind.
     */
    private val minLegWidth: Int
    private val legPadding: Int
    private val warningIconSize: Int
    private val walkingLegMargin: Int
    private val walkingLegSize: Int
    /**
     * Stays 0 until the first onSizeChanged; onBind treats a value above 0 as the sign that the
     * row has been measured and can be drawn.
     */
    private var legContainerWidth: Int = 0

    init {
        // Attaching to this view makes the layout's children direct descendants, so every
        // findViewById call in this class searches the inflated item.
        LayoutInflater.from(context).inflate(R.layout.item_new_journey, this, true)
        minLegWidth = context.getDimensionPixel(R.dimen.journey_leg_min_width)
        legPadding = context.getDimensionPixel(R.dimen.journey_leg_padding)
        warningIconSize = context.getDimensionPixel(R.dimen.journey_leg_warning_icon_size)
        walkingLegMargin = context.getDimensionPixel(R.dimen.dp_16)
        // One walking slot is a 40dp icon area plus a 16dp margin; onSizeChanged takes two of
        // these off the row width, one for each end.
        walkingLegSize = context.getDimensionPixel(R.dimen.dp_40) + walkingLegMargin
        legContainerWidth = 0
    }

    /**
     * Builds one leg chip at the given pixel width and adds it to legGroup after prevView. It
     * decides which icons fit, reserves room for a warning icon and blanks a label that would not
     * fit. The returned view gives the next chip and the warning icon an id to anchor to.
     */
    private fun addLegInfoView(legGroup: ViewGroup, leg: CombinedVibeLeg, width: Int, prevView: View?): View {
        val guidanceLeg = leg.leg
        val legInfoView = LayoutInflater.from(legGroup.context).inflate(R.layout.item_leg_content, legGroup, false)

        // The background and text colour come from the leg itself, so the chip takes the leg's
        // service colours.
        legInfoView.background = ServiceNameDataHolder.fromVibeLeg(guidanceLeg).getLegBackgroundDrawable(legGroup.context)
        legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).setTextColor(guidanceLeg.getLegTextColor())
        legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).apply {
            text = when {
                // Private transit legs show their price, and legs without a short service name
                // show the full service name only in an intermodal journey; otherwise the label is
                // empty.
                guidanceLeg.isPrivateTransitLeg() -> " ${guidanceLeg.exactPriceString}"
                guidanceLeg.transitDetails?.serviceShortName == null -> if (isInterModalJourney()) (guidanceLeg.transitDetails?.serviceName ?: "") else ""
                else -> guidanceLeg.transitDetails?.serviceShortName
            }
            // The label is measured on its own so its measuredWidth can be compared with the chip
            // width below.
            measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
        // contentWidthUsed is the width of the label alone, and paddingOffset is the chip's
        // horizontal padding; both feed each fit test below.
        val paddingOffset = legInfoView.paddingStart + legInfoView.paddingEnd
        var contentWidthUsed = legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).measuredWidth

        // Only walking and private transit legs with a non-empty label get a mode icon. It shows
        // only if icon, label and padding stay strictly under the chip width: with width 100,
        // label 50, padding 16 and icon 18, the total is 84, so the icon is visible.
        if ((guidanceLeg.isWalkingLeg() || guidanceLeg.isPrivateTransitLeg()) && legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).text.isNotEmpty()) {
            legInfoView.findViewById<ImageView>(R.id.iv_mot_icon).apply {
                setImageResource(guidanceLeg.iconMoT18)
                setColorFilter(guidanceLeg.getLegTextColor())
                measure(LayoutParams.WRAP_CONTENT, 0)
                visibility = (measuredWidth + contentWidthUsed + paddingOffset < width).toVisibility()
            }
            // Legs with a mode icon use a normal label, and all other legs use a bold one.
            legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        } else {
            legInfoView.findViewById<ImageView>(R.id.iv_mot_icon).visibility = View.GONE
            legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        }
        // The occupancy icon uses the same strict fit test against the label width and padding.
        if (guidanceLeg.isHighOccupancy()) {
            legInfoView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).apply {
                measure(LayoutParams.WRAP_CONTENT, 0)
                setColorFilter(guidanceLeg.getLegTextColor())
                visibility = (measuredWidth + contentWidthUsed + paddingOffset < width).toVisibility()
            }
        } else {
            legInfoView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).visibility = View.GONE
        }
        // A fresh id is required because the next chip and the warning icon are tied to this chip
        // by id through ConstraintLayout constraints.
        legInfoView.id = View.generateViewId()
        // This reserves end space for the warning icon, either the label width plus half an icon
        // or one icon, whichever is larger, or 0 when that exceeds half the chip. With an icon of
        // 20 and a label of 30 it is 40, which is kept for a width of 100 but dropped to 0 for a
        // width of 60.
        val warningTextMarginEnd = if (guidanceLeg.isShowWarning()) {
            maxOf(contentWidthUsed + warningIconSize / 2, warningIconSize).let {
                if (it > width / 2) 0 else it
            }
        } else {
            0
        }

        // The reserved margin goes on the last visible item, the label when the occupancy icon is
        // hidden and the icon otherwise, and only when its params are LinearLayout params.
        if (warningTextMarginEnd > 0 && legInfoView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).visibility == View.GONE) {
            (legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).layoutParams as? LinearLayout.LayoutParams)?.run {
                marginEnd = warningTextMarginEnd
                legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).layoutParams = this
            }
        } else if (warningTextMarginEnd > 0 && legInfoView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).visibility == View.VISIBLE) {
            (legInfoView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).layoutParams as? LinearLayout.LayoutParams)?.run {
                marginEnd = warningTextMarginEnd
                legInfoView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).layoutParams = this
            }
        }
        // A label that would need an ellipsis within the width left after padding and the reserved
        // margin is cleared instead of being shown cut off. The icon fit tests above still used
        // the full label width.
        legInfoView.findViewById<TextView>(R.id.tv_leg_service_name).run {
            val ellipsizedText = TextUtils.ellipsize(text, paint, (width - paddingOffset - warningTextMarginEnd).toFloat(), TextUtils.TruncateAt.END)
            if (ellipsizedText != text) {
                text = ""
            }
        }
        // The first chip is anchored to the parent start, and each later chip follows the previous
        // one after legPadding, matching the gaps that mapToLegWidths subtracts.
        legGroup.addView(legInfoView, LayoutParams(width, LayoutParams.WRAP_CONTENT).apply {
            if (prevView != null) {
                startToEnd = prevView.id
                marginStart = legPadding
            } else {
                startToStart = LayoutParams.PARENT_ID
            }
        })

        return legInfoView
    }

    /**
     * Adds a square warning icon only for legs that show a warning; otherwise it returns null, and
     * populateLegs then skips the warning text. The icon is chosen in priority order: cancelled,
     * then essential service, then delay.
     */
    private fun addWarningImage(guidanceLeg: VibeLeg, legGroup: ViewGroup, legView: View): AppCompatImageView? {
        return if (guidanceLeg.isShowWarning()) {
            AppCompatImageView(legGroup.context).apply {
                setImageResource(
                    when {
                        guidanceLeg.isCancelled() -> getDisruptionServiceIconByFlavour()
                        guidanceLeg.hasEssentialServiceRunning -> R.drawable.icon_essential_information
                        else -> getDelayServiceIconByFlavour()
                    }
                )
                id = View.generateViewId()
                // Tying start and end to the chip centres the icon horizontally, and tying top to
                // bottom and bottom to bottom centres it vertically on the chip's lower edge.
                legGroup.addView(this, LayoutParams(warningIconSize, warningIconSize).apply {
                    startToStart = legView.id
                    endToEnd = legView.id
                    topToBottom = legView.id
                    bottomToBottom = legView.id
                })
            }
        } else null
    }

    /**
     * Returns the first and last legs when they are walking legs and null otherwise. The list must
     * not be empty, because first() and last() throw on an empty list; a journey with a single
     * walking leg returns that leg in both slots.
     */
    private fun getWalkingLegs(combinedLegs: List<CombinedVibeLeg>): Pair<CombinedVibeLeg?, CombinedVibeLeg?> {
        val firstLeg = combinedLegs.first()
        val lastLeg = combinedLegs.last()
        return Pair(
            if (firstLeg.leg.isWalkingLeg()) firstLeg else null,
            if (lastLeg.leg.isWalkingLeg()) lastLeg else null
        )
    }

    /**
     * Returns a styled text view only for cancelled or essential-service legs, and cancellation
     * takes priority over the essential-service text. The colour id 0 is never resolved, because
     * no view is inflated in that case. Because of this guard, the bold style only ever applies to
     * cancelled legs.
     */
    private fun getWarningText(guidanceLeg: VibeLeg, legGroup: ViewGroup): View? {
        val hasEssentialServiceRunning = guidanceLeg.hasEssentialServiceRunning
        val isCancelled = guidanceLeg.isCancelled()
        val warningText = when {
            isCancelled -> legGroup.context.getString(R.string.general_cancelled)
            hasEssentialServiceRunning -> guidanceLeg.essentialServiceText
            else -> null
        }
        val warningTextColorResId = when {
            isCancelled -> R.color.jp_leg_cancellation
            hasEssentialServiceRunning -> R.color.colorBotticelli
            else -> 0
        }
        val warningTextStyle = if (isCancelled || !hasEssentialServiceRunning) Typeface.BOLD else Typeface.NORMAL
        // The view is inflated without attaching it; populateLegs decides whether it is added.
        return (if (isCancelled || hasEssentialServiceRunning) LayoutInflater.from(legGroup.context).inflate(R.layout.item_leg_warning_text, legGroup, false) else null)
            .also {
                (it as? TextView)?.run {
                    text = warningText
                    setTextColor(ContextCompat.getColor(context, warningTextColorResId))
                    setTextStyle(warningTextStyle)
                }
            }
    }

    /**
     * Valid only after onBind has set replacementJourney; it is called from addLegInfoView while a
     * bind is running.
     */
    private fun isInterModalJourney(): Boolean = replacementJourney.journey.isInterModalJourney()

    /**
     * Gives the x centre of a chip as the widths before it, plus one legPadding per earlier gap,
     * plus half its own width. For widths 100, 60 and 80 with a padding of 8, index 2 gives 160 +
     * 16 + 40 = 216.
     */
    private fun legWarningTextCenterX(legWidths: List<Int>, index: Int): Int = legWidths.subList(0, index).sum() + (index * legPadding) + (legWidths[index] / 2)

    // Splits the container width by planned duration, giving short legs a minimum width
    private fun mapToLegWidths(combinedLegs: List<CombinedVibeLeg>): List<Int> {
        // n chips need n - 1 gaps of legPadding, so only the remaining width is shared out by
        // duration.
        val guidanceLegWidth = legContainerWidth - legPadding * (combinedLegs.size - 1)
        val totalDuration = combinedLegs.sumOf { leg -> ((leg.durationPlanned).millsToSecond()) }
        return if (totalDuration > 0) {
            // In the first pass, a leg whose proportional width falls under its minimum gets that
            // minimum. The minimum is the icon size for warning legs and minLegWidth for others.
            // Legs already wide enough get 0, which marks them to be resized.
            val firstWidthMapping = combinedLegs.mapTo(ArrayList(combinedLegs.size)) { combinedLeg ->
                (((combinedLeg.durationPlanned).millsToSecond() * guidanceLegWidth / totalDuration).let { width ->
                    when {
                        combinedLeg.leg.isShowWarning() -> warningIconSize.takeIf { width < it } ?: 0
                        else -> minLegWidth.takeIf { width < it } ?: 0
                    }
                })
            }

            val needToRecalculateIndexes = ArrayList<CombinedVibeLeg>().also {
                combinedLegs.forEachIndexed { index, vibeLeg ->
                    if (firstWidthMapping[index] == 0) {
                        it.add(vibeLeg)
                    }
                }
            }
            val needToRecalculateTotalDuration = needToRecalculateIndexes.sumOf { leg -> ((leg.durationPlanned).millsToSecond()) }
            // This is the space left after fixed legs keep their width and each marked leg is
            // given minLegWidth.
            val walkingTimeDiff = guidanceLegWidth - firstWidthMapping.sumOf { width -> if (width <= 0) minLegWidth else width }
            if (needToRecalculateTotalDuration > 0) {
                if (walkingTimeDiff > 0) {
                    // Each marked leg gets minLegWidth plus a duration-weighted share of the
                    // leftover. With a width of 300, a minimum of 40 and durations of 60s and
                    // 540s, the raw widths are 30 and 270. The first becomes 40, the leftover is
                    // 220, and the second becomes 40 + 220 = 260.
                    val recalculatedWidths = firstWidthMapping.mapIndexed { index, width ->
                        if (width <= 0) {
                            minLegWidth + (walkingTimeDiff * (combinedLegs[index].durationPlanned).millsToSecond() / needToRecalculateTotalDuration)
                        } else width
                    }
                    if (recalculatedWidths.none { it < minLegWidth }) return recalculatedWidths
                }
                // When no space is left, or a recalculated width is still under minLegWidth, this
                // falls back to plain proportional widths. The integer division can leave the
                // total a few pixels short.
                combinedLegs.mapTo(ArrayList(combinedLegs.size)) { combinedLeg ->
                    (combinedLeg.durationPlanned).millsToSecond() * guidanceLegWidth / totalDuration
                }
            } else firstWidthMapping
        } else {
            // With no planned duration at all, the chips share the width equally.
            combinedLegs.mapTo(ArrayList(combinedLegs.size)) { combinedLeg ->
                guidanceLegWidth / combinedLegs.size
            }
        }
    }

    /**
     * Call this on the UI thread. If the row has not been measured yet, it only stores the
     * arguments, and the first onSizeChanged draws it.
     */
    fun onBind(
        replacementJourney: ReplacementVibeJourney,
        roundedBackground: Boolean = false,
        showDivider: Boolean = false,
        shouldDisableJourneyInThePast: Boolean = true,
    ) {
        this.replacementJourney = replacementJourney
        this.roundedBackground = roundedBackground
        this.showDivider = showDivider
        this.shouldDisableJourneyInThePast = shouldDisableJourneyInThePast

        if (legContainerWidth > 0) {
            onBindInternal(replacementJourney, roundedBackground, showDivider, shouldDisableJourneyInThePast)
        }
    }

    private fun onBindInternal(
        replacementJourney: ReplacementVibeJourney,
        roundedBackground: Boolean = false,
        showDivider: Boolean = false,
        shouldDisableJourneyInThePast: Boolean = true,
    ) {
        // Setting both flags throws IllegalArgumentException through require.
        require(!roundedBackground || !showDivider) { "The UI will look so weird if you set two flags both true" }
        if (roundedBackground) {
            findViewById<ConstraintLayout>(R.id.layout_root).setBackgroundResource(R.drawable.bg_journey_item_backround)
        }
        with(replacementJourney.journey) {
            var journeyDeparturePlatformChanged = false
            // The platform comes from the first public transit leg. Its changed state picks the
            // cancellation colour instead of black, and the text stays empty when there is no
            // public transit leg.
            val departurePlatform = guidanceLegs.firstOrNull { it.isPublicTransitLeg() }?.run {
                val platformText = departurePlatformTextByFlavor
                journeyDeparturePlatformChanged = isDeparturePlatformChanged()
                platformText
            } ?: ""
            val colorDeparturePlatform = if (journeyDeparturePlatformChanged) ContextCompat.getColor(
                context,
                R.color.jp_leg_cancellation
            ) else Color.BLACK

            findViewById<TextView>(R.id.tv_journey_departure_time).text = getDepartureTimeString(context)
            findViewById<TextView>(R.id.tv_journey_arrival_time).text = getArrivalTimeString()

            val builder = SpannableStringBuilder().apply {
                append(context.getString(R.string.mobility_station_price_from))
                append(" ${transportDeparturePoi().name}")
                if (departurePlatform.isNotEmpty()) {
                    append(", $departurePlatform")
                    // The platform is appended last, so its span runs from length minus the
                    // platform length to the end. For a text of length 20 with a 5-character
                    // platform, the span covers 15 to 20.
                    setSpan(ForegroundColorSpan(colorDeparturePlatform), length - departurePlatform.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            findViewById<TextView>(R.id.tv_departure_info).text = builder

            findViewById<TextView>(R.id.tv_journey_duration).text = duration.formatDuration()
            populateReplacementLegs(replacementJourney)
            populateLegs(replacementJourney)
            findViewById<View>(R.id.view_bottom_divider).visibility = if (showDivider) View.VISIBLE else View.GONE
            if (shouldDisableJourneyInThePast) {
                refreshItemEnableState(this)
            }
        }
    }

    /**
     * Draws the leg bar. Walking legs at the ends go to the slots, and all walking legs are left
     * out of the chips. The leg container is cleared before chips are added, so repeated binds on
     * resize do not stack views.
     */
    private fun populateLegs(replacementJourney: ReplacementVibeJourney) {
        val combinedLegs = replacementJourney.journey.getCombinedGuidanceLegs()
        findViewById<ConstraintLayout>(R.id.cl_container_legs).run {
            populateWalkingLegs(replacementJourney, getWalkingLegs(combinedLegs))
            val nonWalkingLegs = ArrayList<CombinedVibeLeg>().also { legs ->
                combinedLegs.forEach { if (!it.leg.isWalkingLeg()) legs.add(it) }
            }
            val legWidths = mapToLegWidths(nonWalkingLegs)
            removeAllViews()

            var previousLegView: View? = null
            var previousWarningText: View? = null
            var previousWarningIndex = 0
            // The label lets continue skip only the warning text; the chip and its icon are
            // already added by then.
            nonWarningIndexes@ for ((index, vibeLeg) in nonWalkingLegs.withIndex()) {
                val legView = addLegInfoView(this, vibeLeg, legWidths[index], previousLegView)
                previousLegView = legView

                // This is the last index among the non-walking legs, not the last leg that has a
                // warning.
                val lastWarningIndex = nonWalkingLegs.lastIndex
                val warningImage = addWarningImage(vibeLeg.leg, this, legView)

                if (warningImage != null) {
                    val warningText = getWarningText(vibeLeg.leg, this)
                    if (warningText != null) {
                        warningText.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        val warningTextCenterX = legWarningTextCenterX(legWidths, index)
                        val warningTextWidth = warningText.measuredWidth
                        // This works out as the centre minus half the text width, the text's left
                        // edge. A centre of 216 and a width of 60 give 186.
                        val warningTextOffsetX = warningTextCenterX + warningTextWidth / 2 - warningTextWidth

                        // At the first and last chip, a warning text wider than the chip is
                        // dropped, since there is no neighbour on the outer side to spill into.
                        if (index == 0 && legWidths[0] < warningTextWidth || index == lastWarningIndex && legWidths[lastWarningIndex] < warningTextWidth) continue@nonWarningIndexes

                        // A text is added only if its left edge is at or past the right edge of
                        // the last placed text. For example, a previous centre of 100 and width of
                        // 60 give an edge of 130. Skipped texts leave the previous one as the
                        // reference.
                        if (previousWarningText == null ||
                            warningTextOffsetX >= legWarningTextCenterX(legWidths, previousWarningIndex) + previousWarningText.measuredWidth / 2
                        ) {
                            // The text hangs below the warning icon and is centred on it.
                            addView(warningText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                                topToBottom = warningImage.id
                                startToStart = warningImage.id
                                endToEnd = warningImage.id
                            })
                            previousWarningText = warningText
                            previousWarningIndex = index
                        }
                    }
                }
            }
        }
    }

    private fun populateReplacementLegs(replacementJourney: ReplacementVibeJourney) {
        // A replacement that stands in for the first walking leg is shown in the walking slot by
        // populateWalkingLegs, so this row shows the departure info.
        if (replacementJourney.isReplacementFirstWalkingLeg) {
            findViewById<TextView>(R.id.tv_replacement_leg_info).visibility = View.GONE
            findViewById<View>(R.id.tv_departure_info).visibility = View.VISIBLE
            return
        }

        // The line is built as a mode placeholder swapped for a tinted icon image, then "~
        // duration", then the lowercased "to" and the arrival stop when one is known.
        replacementJourney.replacementLeg?.run {
            findViewById<TextView>(R.id.tv_replacement_leg_info).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_departure_info).visibility = View.GONE
            val builder = SpannableStringBuilder()
            val modeIcon = "#${transitMode.name}"
            builder.append(modeIcon).append(" ")
            // The builder starts with the placeholder, so this index is 0.
            val startIndex = builder.indexOf(modeIcon)
            if (startIndex >= 0) {
                with(context) {
                    // If no tinted drawable is produced, no span is set and the placeholder text
                    // stays in the line.
                    generateTintDrawable(transitMode.getProfileTimelineIcon(), R.color.colorDoveGray)?.let {
                        builder.setSpan(
                            ImageSpan(this, it.toBitmap()),
                            startIndex,
                            startIndex + modeIcon.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            builder.append("~ " + duration.formatDuration())

            replacementJourney.arrivalPoiOfReplacementLeg?.let {
                builder.append(" ").append(getString(R.string.general_to).toDefLowercase()).append(" ").append(it.name)
            }
            findViewById<TextView>(R.id.tv_replacement_leg_info).text = builder
        } ?: run {
            findViewById<TextView>(R.id.tv_replacement_leg_info).visibility = View.GONE
            findViewById<View>(R.id.tv_departure_info).visibility = View.VISIBLE
        }
    }

    /**
     * Fills the two end slots. The first slot shows either the plain walk or the walk plus the
     * replacement mode and time; the last slot shows the final walk. A slot without a walking leg
     * is kept INVISIBLE so the leg bar keeps the width that onSizeChanged reserved for it.
     */
    private fun populateWalkingLegs(replacementJourney: ReplacementVibeJourney, walkingLegs: Pair<CombinedVibeLeg?, CombinedVibeLeg?>) {
        with(walkingLegs) {
            // Durations under 60 seconds show as " < 1"; longer ones use the rounded-up minute
            // count, always with a leading space.
            val formatTime = { durationPlanned: Long ->
                durationPlanned.millsToSecond().let { planTimeInSec ->
                    if (planTimeInSec < 60) " < 1"
                    else " ${durationPlanned.millsRoundUpAndToMinute()}"
                }
            }

            // A replacement that stands in for the first walk swaps the plain walking slot for the
            // replaced slot. That slot shows the walk time, when a first walk exists, next to the
            // replacement's mode icon and duration.
            val showReplacedFirstWalkingLeg = { replacementLeg: VibeLeg ->
                findViewById<View>(R.id.cl_first_smile_walking).visibility = View.GONE
                findViewById<View>(R.id.cl_first_replaced_walking_leg).visibility = View.VISIBLE
                first?.run {
                    findViewById<TextView>(R.id.tv_first_replaced_walking_leg_time).text = formatTime(durationPlanned)
                }
                findViewById<ImageView>(R.id.iv_first_private_transit).setImageResource(
                    replacementLeg.transitMode.getProfileTimelineIcon()
                )
                findViewById<TextView>(R.id.tv_first_private_transit_time).text = formatTime(replacementLeg.duration)
            }

            val showWithoutFirstReplacedWalkingLeg = {
                findViewById<View>(R.id.cl_first_smile_walking).visibility = View.VISIBLE
                findViewById<View>(R.id.cl_first_replaced_walking_leg).visibility = View.GONE
                first?.run {
                    // Visibility is set to VISIBLE first, and the fallback below overrides it when
                    // the journey does not start with a walk.
                    findViewById<TextView>(R.id.tv_first_walking_leg_time).text = formatTime(durationPlanned)
                } ?: run {
                    // Set visibility = View.INVISIBLE to occupy the space, but View is invisible to users:
                    findViewById<ConstraintLayout>(R.id.cl_first_smile_walking).visibility = View.INVISIBLE
                }
            }

            // A replacement leg that does not replace the first walk, or no replacement at all,
            // leaves the plain first slot in place.
            replacementJourney.replacementLeg?.run {
                if (replacementJourney.isReplacementFirstWalkingLeg) {
                    showReplacedFirstWalkingLeg(this)
                } else {
                    showWithoutFirstReplacedWalkingLeg()
                }
            } ?: run {
                showWithoutFirstReplacedWalkingLeg()
            }
            second?.run {
                findViewById<ConstraintLayout>(R.id.cl_last_smile_walking).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_last_walking_leg_time).text = formatTime(durationPlanned)
            } ?: run {
                // Set visibility = View.INVISIBLE to occupy the space, but View is invisible to users:
                findViewById<ConstraintLayout>(R.id.cl_last_smile_walking).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The row is disabled when the journey lies in the past, and every direct child of layout_root
     * goes to half opacity. Opacity returns to full when this runs for a journey that is not in
     * the past.
     */
    private fun refreshItemEnableState(vibeJourney: VibeJourney) {
        isEnabled = !vibeJourney.isInPast()
        val alpha = if (isEnabled) 1f else 0.5f
        findViewById<ViewGroup>(R.id.layout_root)?.run {
            for (index in 0 until childCount) {
                getChildAt(index).alpha = alpha
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // This is the row width minus both walking slots, the space that mapToLegWidths shares
        // among the chips.
        legContainerWidth = w - (walkingLegSize * 2)
        if (this::replacementJourney.isInitialized) {
            // The rebind is posted, so it runs after this size callback returns rather than while
            // it is running.
            post {
                // Rebind later on the UI thread with the new container width
                onBindInternal(replacementJourney, roundedBackground, showDivider, shouldDisableJourneyInThePast)
            }
        }
    }
}
