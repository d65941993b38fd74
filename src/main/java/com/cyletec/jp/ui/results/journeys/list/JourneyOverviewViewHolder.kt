/*
 * Binds one journey to a list row: a header with departure and arrival times, the departure stop
 * and platform, and a strip of leg blocks whose widths follow each leg's planned duration. Both
 * onBind overloads end in the ReplacementVibeJourney version, which fills the header, then the
 * optional replacement-leg line, then the leg strip, and finally dims the row if the journey is in
 * the past. Leg layout runs in two stages: mapToLegWidths computes every width first, and then
 * addLegInfoView, addWarningImage and getWarningText build and chain views inside one
 * ConstraintLayout. The warning labels are placed only where they fit, using pixel positions
 * recomputed from the same widths list.
 */
package com.cyletec.jp.ui.results.journeys.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.core.common.extensions.getIcon20
import com.cyletec.core.common.extensions.getLegBackgroundDrawable
import com.cyletec.core.common.extensions.getProfileTimelineIcon
import com.cyletec.core.common.extensions.millsRoundUpAndToMinute
import com.cyletec.core.common.extensions.millsToSecond
import com.cyletec.core.common.extensions.setTextStyle
import com.cyletec.core.common.extensions.isDeparturePlatformChanged
import com.cyletec.core.common.extensions.sdk.getArrivalTimeString
import com.cyletec.core.common.extensions.sdk.getDepartureTimeString
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.common.extensions.sdk.exactPriceString
import com.cyletec.core.common.extensions.sdk.iconMoT18
import com.cyletec.core.common.extensions.sdk.isInPast
import com.cyletec.core.common.extensions.sdk.isInterModalJourney
import com.cyletec.core.common.extensions.sdk.transportDeparturePoi
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.jp.R
import com.cyletec.jp.extensions.applyColorFilterByFlavor
import com.cyletec.jp.extensions.departurePlatformTextByFlavor
import com.cyletec.jp.extensions.essentialServiceText
import com.cyletec.jp.extensions.hasEssentialServiceRunning
import com.cyletec.jp.extensions.isShowWarning
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.extensions.common.generateTintDrawable
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.toBitmap
import com.cyletec.utils.extensions.common.toDefLowercase
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.extensions.vibesdk.getCombinedGuidanceLegs
import com.cyletec.utils.extensions.vibesdk.getDuration
import com.cyletec.utils.extensions.vibesdk.getLegTextColor
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.extensions.vibesdk.isHighOccupancy
import com.cyletec.utils.extensions.vibesdk.isPrivateTransitLeg
import com.cyletec.utils.extensions.vibesdk.isPublicTransitLeg
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.model.CombinedVibeLeg
import com.cyletec.utils.model.ReplacementVibeJourney

import kotlin.math.max
import kotlin.math.min

/**
 * Holds pixel sizes read once at construction, plus one flag set per bind, and rebuilds the whole
 * leg strip on every bind.
 */
class JourneyOverviewViewHolder(val parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_journey))
{
    /**
     * Lower bound for a leg block without a warning; shorter legs are widened to this in
     * mapToLegWidths.
     */
    private val minLegWidth = parent.context.getDimensionPixel(R.dimen.journey_leg_min_width)
    /**
     * Horizontal gap between consecutive leg blocks, used both when chaining views and in the
     * x-position math.
     */
    private val legPadding = parent.context.getDimensionPixel(R.dimen.journey_leg_padding)
    /**
     * Square size of a warning icon; also the minimum width for a leg that shows a warning.
     */
    private val warningIconSize = parent.context.getDimensionPixel(R.dimen.journey_leg_warning_icon_size)
    /**
     * Left inset of the first leg. mapToLegWidths subtracts it on both sides of the strip.
     */
    private val startContainerMargin = parent.context.getDimensionPixel(R.dimen.journey_item_padding)
    /**
     * Read once from the parent's current width, so every width and position computed later is
     * based on the parent's width when this holder was created.
     */
    private val legContainerWidth: Int = parent.width

    /**
     * Set at the start of each bind and read by addLegInfoView to decide whether a leg with no
     * short name shows its full service name.
     */
    private var isInterModalJourney = false
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun onBind(
        journey: VibeJourney,
        withBackground: Boolean = false,
        showBottomDivider: Boolean = false,
        refreshEnabled: Boolean = true
    ) {
        // Treats a plain journey as a replacement journey with an empty list, so both entry points
        // share one code path.
        onBind(ReplacementVibeJourney(journey, emptyList()), withBackground, showBottomDivider, refreshEnabled)
    }
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun onBind(
        replacementJourney: ReplacementVibeJourney,
        withBackground: Boolean = false,
        showBottomDivider: Boolean = false,
        refreshEnabled: Boolean = true
    ) {
        // Throws IllegalArgumentException when both flags are true; at most one of background and
        // bottom divider may be requested.
        require(!(withBackground && showBottomDivider)) { "The UI will look so weird if you set two flags both true" }
        isInterModalJourney = replacementJourney.journey.isInterModalJourney()
        if (withBackground) {
            // The background is only set here and is never reset when the flag is false.
            itemView.findViewById<ConstraintLayout>(R.id.layout_root).setBackgroundResource(R.drawable.bg_journey_item_backround)
        }
        replacementJourney.journey.run {
            var departurePlatformText = ""
            var departurePlatformColor = Color.BLACK
            // Cleared first so a reused row shows no mode icon when this journey has no public
            // transit leg.
            itemView.findViewById<ImageView>(R.id.iv_first_leg_mot).setImageDrawable(null)
            // Only the first public transit leg supplies the header icon, platform text and
            // platform colour.
            guidanceLegs.firstOrNull { it.isPublicTransitLeg() }?.run {
                itemView.findViewById<ImageView>(R.id.iv_first_leg_mot)
                    .setImageResource(transitMode.getIcon20())
                itemView.findViewById<ImageView>(R.id.iv_first_leg_mot)
                    .applyColorFilterByFlavor()
                departurePlatformText = departurePlatformTextByFlavor
                // A changed departure platform is drawn in the cancellation colour; otherwise it
                // stays black.
                if (isDeparturePlatformChanged()) departurePlatformColor =
                    ContextCompat.getColor(itemView.context, R.color.jp_leg_cancellation)
            }
            val context = itemView.context
            itemView.findViewById<TextView>(R.id.tv_journey_departure_time).text =
                getDepartureTimeString(context)
            itemView.findViewById<TextView>(R.id.tv_journey_arrival_time).text =
                getArrivalTimeString()
            itemView.findViewById<TextView>(R.id.tv_departure_info).text =
                SpannableStringBuilder().apply {
                    append(context.getString(R.string.mobility_station_price_from))
                    append(" ${transportDeparturePoi().name}")
                    // The span covers only the last departurePlatformText.length characters, so
                    // the ", " separator keeps the default colour. For "… Main St, Pl 3", only "Pl
                    // 3" is coloured.
                    if (departurePlatformText.isNotEmpty()) {
                        append(", $departurePlatformText")
                        setSpan(
                            ForegroundColorSpan(departurePlatformColor),
                            length - departurePlatformText.length, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            itemView.findViewById<TextView>(R.id.tv_journey_duration).apply {
                text = duration.formatDuration()
            }
            // Must run before populateLegs, because replacementTextEnd there measures the
            // replacement TextView and checks its visibility as set here.
            replacementJourney.populateReplacementLegs()
            populateLegs(getCombinedGuidanceLegs())

            itemView.findViewById<View>(R.id.view_bottom_divider).visibility =
                if (showBottomDivider) View.VISIBLE else View.GONE

            // When refresh is disabled, the enabled state and child alpha are left as they were
            // from the previous bind.
            if (refreshEnabled) refreshItemEnableState()
        }
    }

    /**
     * Rebuilds the leg strip: computes widths, clears old views, adds one block per leg, and adds
     * warning icons and labels where they fit.
     */
    private fun populateLegs(legs: List<CombinedVibeLeg>) {
        itemView.findViewById<ConstraintLayout>(R.id.cl_container_legs).run {
            // Widths are computed before removeAllViews. They depend only on the legs and the
            // construction-time sizes, not on the current children.
            val legWidths = mapToLegWidths(legs)

            // Removes the leg blocks, warning icons and labels added by the previous bind of this
            // holder.
            removeAllViews()

            // X position where the duration text begins. It is measured lazily, only when a
            // warning label first needs it. Example: 1000 − 120 − 32 = 848.
            val durationTextStart by lazy {
                itemView.findViewById<TextView>(R.id.tv_journey_duration).run {
                    measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    legContainerWidth - measuredWidth - startContainerMargin
                }
            }
            // X position where the replacement-leg text ends: 0 when that view is gone, otherwise
            // margin plus its width, capped at durationTextStart.
            val replacementTextEnd by lazy {
                itemView.findViewById<TextView>(R.id.tv_replacement_leg_info).run {
                    if (visibility == View.GONE) {
                        0
                    } else {
                        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        min(startContainerMargin + measuredWidth, durationTextStart)
                    }
                }
            }
            // Chaining anchor: each new leg view is constrained to the end of the previous one.
            var previousLegView: View? = null
            // The last label actually placed and its leg index, used to reject labels that would
            // overlap it.
            var latestWarningMessageView: View? = null
            var latestWarningLegIndex = 0
            legs.forEachIndexed { index, leg ->
                previousLegView = addLegInfoView(this, leg, legWidths[index], previousLegView)
                // The icon is added for every warning leg. The text label beneath it is added only
                // if it passes the space checks below.
                previousLegView?.let { legView ->
                    addWarningImage(leg.leg, this, legView)?.let { warningIcon ->
                        getWarningText(leg.leg, this)?.run {
                            measure(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // The label is centred on its leg. Example: center 300 and measured
                            // width 100 give end 350 and start 250.
                            val endMessage = legWarningTextCenterX(legWidths, index) + measuredWidth / 2
                            val startMessage = endMessage - measuredWidth
                            // Don't draw messages if leg not enough space
                            if (startMessage >= replacementTextEnd && endMessage <= durationTextStart &&
                                // Overlapping messages will not be shown, the previous message takes precedence
                                (latestWarningMessageView == null || startMessage >= legWarningTextCenterX(legWidths, latestWarningLegIndex) + latestWarningMessageView!!.measuredWidth / 2)) {
                                // Constraining start and end to the icon centres the label
                                // horizontally under the icon.
                                addView(this, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                    topToBottom = warningIcon.id
                                    startToStart = warningIcon.id
                                    endToEnd = warningIcon.id
                                })
                                // Labels that are skipped do not update these, so later overlap
                                // checks compare against the last label that was shown.
                                latestWarningMessageView = this
                                latestWarningLegIndex = index
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a leg's centre x from the widths list rather than from laid-out views. Example:
     * margin 16, widths [100, 200, 80], padding 8, index 2 gives 16 + 300 + 16 + 40 = 372.
     */
    private fun legWarningTextCenterX(legWidths: List<Int>, index: Int) =
        startContainerMargin + legWidths.subList(0, index).sum() + legPadding * index + legWidths[index] / 2

    /**
     * Inflates one leg block of the given width, fills in its label and icons, and attaches it to
     * the container after latestCreatedLegView (or at the parent start). It returns the new view.
     */
    private fun addLegInfoView(
        container: ViewGroup,
        leg: CombinedVibeLeg,
        width: Int,
        latestCreatedLegView: View?
    ): View {
        val legView = LayoutInflater.from(container.context)
            .inflate(R.layout.item_leg_content, container, false)

        leg.leg.run {
            // Background and text colour come from the leg itself.
            val legDataHolder = ServiceNameDataHolder.fromVibeLeg(this)
            legView.background = legDataHolder.getLegBackgroundDrawable(container.context)
            legView.findViewById<TextView>(R.id.tv_leg_service_name)
                .setTextColor(leg.leg.getLegTextColor())
            // Order matters: walking legs show minutes, private legs show a price, then short
            // name, then full name for intermodal journeys. Example: a 45,000 ms walk is 45 s,
            // which shows " < 1".
            legView.findViewById<TextView>(R.id.tv_leg_service_name).text = when {
                isWalkingLeg() && leg.durationPlanned.millsToSecond() < 60 -> " < 1"
                isWalkingLeg() -> " ${leg.durationPlanned.millsRoundUpAndToMinute()}"
                isPrivateTransitLeg() -> " ${exactPriceString}"
                transitDetails?.serviceShortName != null -> transitDetails?.serviceShortName
                isInterModalJourney -> this.transitDetails?.serviceName ?: ""
                else -> ""
            }

            legView.findViewById<TextView>(R.id.tv_leg_service_name).run {
                measure(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // This local shadows the legPadding field inside this block. Here it means the
                // block's own start plus end padding, not the gap between legs.
                val legPadding = legView.paddingStart + legView.paddingEnd
                val textServiceSize = measuredWidth
                // The mode icon is shown only when label width plus icon width plus padding is
                // strictly less than the block width. Labelled walking and private legs use normal
                // weight; all others use bold.
                when {
                    (isWalkingLeg() || isPrivateTransitLeg()) && text.isNotEmpty() -> {
                        legView.findViewById<ImageView>(R.id.iv_mot_icon).apply {
                            setImageResource(iconMoT18)
                            setColorFilter(leg.leg.getLegTextColor())
                            measure(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED)
                            visibility = (textServiceSize + measuredWidth + legPadding < width).toVisibility()
                        }
                        legView.findViewById<TextView>(R.id.tv_leg_service_name)
                            .setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                    }

                    else -> {
                        legView.findViewById<ImageView>(R.id.iv_mot_icon).apply {
                            visibility = View.GONE
                        }
                        legView.findViewById<TextView>(R.id.tv_leg_service_name)
                            .setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    }
                }
                when {
                    // The high-occupancy icon uses the same fit test, measured against the label
                    // width taken before any icon was added.
                    isHighOccupancy() -> {

                        legView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).apply {
                            measure(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                View.MeasureSpec.UNSPECIFIED
                            )
                            setColorFilter(leg.leg.getLegTextColor())
                            visibility = (textServiceSize + measuredWidth + legPadding < width).toVisibility()
                        }
                    }
                    else -> legView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).apply {
                        visibility = View.GONE
                    }
                }

                // A generated id lets the next leg and this leg's warning icon constrain to this
                // view.
                legView.id = View.generateViewId()
            }
            // Space reserved at the block's end for the warning icon: the larger of half an icon
            // plus the label width, or one icon. It drops to 0 when it exceeds half the block.
            // Example: icon 24, label 30 gives 42. That is reserved at width 100 but becomes 0 at
            // width 70.
            val maxRightIconSize = if (isShowWarning()) {
                val computingSize = max(warningIconSize / 2 + legView.findViewById<TextView>(R.id.tv_leg_service_name).measuredWidth, warningIconSize)
                if (computingSize > width / 2) 0 else computingSize
            } else 0

            // The reserved margin goes on the last visible element: the label when the occupancy
            // icon is gone, otherwise the occupancy icon.
            if (maxRightIconSize > 0 && legView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).visibility == View.GONE) (legView.findViewById<TextView>(
                R.id.tv_leg_service_name
            ).layoutParams as? LinearLayout.LayoutParams)?.apply {
                marginEnd = maxRightIconSize
                legView.findViewById<TextView>(R.id.tv_leg_service_name).layoutParams = this
            }
            else if (maxRightIconSize > 0 && legView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).visibility == View.VISIBLE)  (legView.findViewById<ImageView>(
                R.id.iv_high_occupancy_icon
            ).layoutParams as? LinearLayout.LayoutParams)?.apply {
                marginEnd = maxRightIconSize
                legView.findViewById<ImageView>(R.id.iv_high_occupancy_icon).layoutParams = this
            }

            legView.findViewById<TextView>(R.id.tv_leg_service_name).run {
                // If the label would need truncation within the width left after padding and the
                // reserved space, it is cleared entirely instead of showing an ellipsis.
                val ellipsedLeg =
                    TextUtils.ellipsize(
                        text,
                        paint,
                        (width - legView.paddingStart - legView.paddingEnd - maxRightIconSize).toFloat(),
                        TextUtils.TruncateAt.END
                    )
                if (ellipsedLeg != text) text = ""
            }

            // The first leg starts at the parent with startContainerMargin. Each later leg chains
            // to the previous leg's end with the legPadding field.
            latestCreatedLegView?.run {
                container.addView(
                    legView,
                    ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        startToEnd = id
                        marginStart = legPadding
                    })
            } ?: container.addView(
                legView, ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    marginStart = startContainerMargin
                }
            )
        }

        return legView
    }

    /**
     * Returns null when the leg has no warning. The icon is chosen by priority: cancelled, then
     * essential service, then delay. Top and bottom are both tied to the leg's bottom edge, which
     * centres the icon vertically on that edge.
     */
    private fun addWarningImage(leg: VibeLeg, container: ViewGroup, previousLegView: View) =
        if (leg.isShowWarning()) {
            AppCompatImageView(container.context).apply {
                setImageResource(
                    when {
                        leg.isCancelled() -> getDisruptionServiceIconByFlavour()
                        leg.hasEssentialServiceRunning -> R.drawable.icon_essential_information
                        else -> getDelayServiceIconByFlavour()
                    }
                )
                id = View.generateViewId()

                container.addView(this,
                    ConstraintLayout.LayoutParams(warningIconSize, warningIconSize).apply {
                        startToStart = previousLegView.id
                        endToEnd = previousLegView.id
                        topToBottom = previousLegView.id
                        bottomToBottom = previousLegView.id
                    })
            }
        } else null

    /**
     * Returns a label only for cancelled legs or legs with an essential service running; otherwise
     * it returns null and inflates nothing. Cancellation wins over essential service for text and
     * colour.
     */
    private fun getWarningText(leg: VibeLeg, container: ViewGroup): View? {
        val hasEssentialService = leg.hasEssentialServiceRunning
        val isCancelled = leg.isCancelled()
        val warningText: String? = when {
            isCancelled -> container.context.getString(R.string.general_cancelled)
            hasEssentialService -> leg.essentialServiceText
            else -> null
        }
        val warningTextColor: Int = when {
            isCancelled -> R.color.jp_leg_cancellation
            hasEssentialService -> R.color.colorBotticelli
            else -> 0
        }
        // Since only cancelled or essential-service legs reach the inflation, this gives bold for
        // cancelled legs and normal weight for essential-service-only legs.
        val warningTextStyle = if (isCancelled || !hasEssentialService) Typeface.BOLD else Typeface.NORMAL
        return if (leg.isCancelled() || hasEssentialService) LayoutInflater.from(container.context).inflate(R.layout.item_leg_warning_text, container, false).apply {
            (this as? TextView)?.run {
                text = warningText
                setTextColor(ContextCompat.getColor(context, warningTextColor))
                setTextStyle(warningTextStyle)
            }
        } else null
    }

    /**
     * Splits the free strip width among legs by planned duration, with minimum widths. Example:
     * width 1000, margin 16, padding 8 and 3 legs give a content width of 1000 − 32 − 16 = 952.
     */
    private fun mapToLegWidths(legs: List<CombinedVibeLeg>): List<Int> {
        val journeyPadding = startContainerMargin * 2 + legPadding * (legs.size - 1)
        val contentWidth = legContainerWidth - journeyPadding
        val totalDurationSec = legs.sumOf { leg -> leg.durationPlanned.millsToSecond() }

        // If the duration has a problem, just draw each leg with the same width
        if (totalDurationSec <= 0) return legs.map { contentWidth / legs.size }

        // Define legs' positions by duration, able-fixed width legs first
        val initAbleFixedLegWidths: MutableList<Int> =
            legs.map { leg ->
                val currentWidth = leg.durationPlanned.millsToSecond() * contentWidth / totalDurationSec
                // First pass: short legs get a fixed width (warning legs at least one icon, others
                // at least minLegWidth). Zero marks a leg that will be sized by duration.
                when {
                    leg.leg.isShowWarning() && currentWidth < warningIconSize -> warningIconSize
                    !leg.leg.isShowWarning() && currentWidth < minLegWidth -> minLegWidth
                    else -> 0
                }
            }.toMutableList()

        // Despite its name, this holds the legs whose first-pass entry is 0, that is, the
        // duration-sized ones.
        val isAllLegFixedWidth = legs
            .filterIndexed { index, _ -> initAbleFixedLegWidths[index] == 0 }
        val isAllLegFixedWidthTotalSeconds = isAllLegFixedWidth
            .sumOf { leg -> leg.durationPlanned.millsToSecond() }
        // Each duration-sized leg is counted at minLegWidth here, because the next step gives each
        // one that base before adding its share.
        val fixedWidthLegsTotalWidth = initAbleFixedLegWidths.sumOf { if (it > 0) it else minLegWidth }
        val restUnDrawWidth = contentWidth - fixedWidthLegsTotalWidth

        // Adjust not-fixed width legs by duration
        val ableFixedLegWidths: MutableList<Int> =
            if (isAllLegFixedWidthTotalSeconds > 0 && restUnDrawWidth > 0) {
                // Example: minLegWidth 40, rest 500, flexible legs of 600 s and 400 s give 40 +
                // 300 = 340 and 40 + 200 = 240.
                initAbleFixedLegWidths.mapIndexed { index, initFixedWidth ->
                    when {
                        initFixedWidth > 0 -> initFixedWidth
                        else -> minLegWidth + legs[index].durationPlanned.millsToSecond() * restUnDrawWidth / isAllLegFixedWidthTotalSeconds
                    }
                }.toMutableList()
            } else initAbleFixedLegWidths

        // If some legs have width < min width, just draw each leg with own duration.
        return when {
            // Falls back to purely proportional widths if any entry is still below minLegWidth,
            // for example a warning leg fixed at warningIconSize when that is smaller.
            isAllLegFixedWidthTotalSeconds > 0 && restUnDrawWidth > 0 && ableFixedLegWidths.any { fixedLeg -> fixedLeg < minLegWidth } -> legs.map { leg ->
                contentWidth * leg.durationPlanned.millsToSecond() / totalDurationSec
            }
            // Normal case: fixed legs keep their size and the rest share the leftover width.
            isAllLegFixedWidthTotalSeconds > 0 && restUnDrawWidth > 0 -> ableFixedLegWidths
            // No width is left after the fixed legs, so every leg is sized purely by duration. The
            // else branch returns the first-pass list, whose zero entries stay zero.
            isAllLegFixedWidthTotalSeconds > 0 -> legs.map { leg ->
                contentWidth * leg.durationPlanned.millsToSecond() / totalDurationSec
            }
            else -> initAbleFixedLegWidths
        }
    }

    /**
     * Shows the replacement-leg line when replacementLeg exists and hides it otherwise; that
     * visibility drives replacementTextEnd in populateLegs.
     */
    private fun ReplacementVibeJourney.populateReplacementLegs() {
        replacementLeg?.let { leg ->
            itemView.findViewById<TextView>(R.id.tv_replacement_leg_info).run {
                visibility = View.VISIBLE
                text = SpannableStringBuilder().run {
                    // "#" plus the mode name is a placeholder that the ImageSpan below draws over
                    // with the tinted mode icon. The builder is empty, so indexOf finds it at 0.
                    val transitText = "#${leg.transitMode.name}"
                    append(transitText).append(" ")
                    val transitIconStart = indexOf(transitText)
                    // If no tinted drawable or bitmap is produced, the placeholder text stays
                    // visible as plain text.
                    if (transitIconStart >= 0) {
                        itemView.context.generateTintDrawable(
                            leg.transitMode.getProfileTimelineIcon(),
                            R.color.colorDoveGray
                        )?.toBitmap()?.let { bitmap ->
                            setSpan(
                                ImageSpan(itemView.context, bitmap), transitIconStart,
                                transitIconStart + transitText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    // Appends "~ duration", then " to <stop>" in lowercase when an arrival stop is
                    // known.
                    append("~ ${leg.getDuration().formatDuration()}")
                    arrivalPoiOfReplacementLeg?.let { poi ->
                        append(" ")
                        append(getString(R.string.general_to).toDefLowercase())
                        append(" ").append(poi.name)
                    }
                    this
                }
            }
        } ?: kotlin.run {
            // Gone rather than invisible, so populateLegs treats the replacement text as ending at
            // x = 0.
            itemView.findViewById<TextView>(R.id.tv_replacement_leg_info).run {
                visibility = View.GONE
            }
        }
    }

    /**
     * Disables rows whose journey is in the past and sets each direct child to half alpha; nested
     * views are not changed individually.
     */
    private fun VibeJourney.refreshItemEnableState() {
        itemView.isEnabled = !isInPast()
        val childAlpha = if (itemView.isEnabled) 1f else 0.5f
        (itemView as? ViewGroup)?.run {
            for (i in 0 until childCount) {
                val view = getChildAt(i) ?: continue
                view.alpha = childAlpha
            }
        }
    }
}
