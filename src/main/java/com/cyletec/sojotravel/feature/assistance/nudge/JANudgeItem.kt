/*
 * Turns an assistance nudge and the app's resources into the title, body, push texts, combined
 * text, icon and colours that show that nudge on screen or in a push notification. The constructor
 * resolves three colours. Then, only when the journey has at least one transit leg, it picks one
 * configure method by nudge type, and that method fills the lateinit texts. The walking and
 * transit sentences come from two shared helpers, so arrival, next-step and start nudges phrase
 * platforms and services the same way. equals and hashCode read the lateinit texts, so both need a
 * configured instance.
 */
package com.cyletec.sojotravel.feature.assistance.nudge

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.content.res.ResourcesCompat
import com.cyletec.assistance.models.AssistanceNudgeItem
import com.cyletec.assistance.models.AssistanceNudgeType
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeFrequency
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.vibesdk.assistanceToName
import com.cyletec.sojotravel.extensions.vibesdk.assistanceWalkToName
import com.cyletec.sojotravel.extensions.vibesdk.text
import com.cyletec.utils.extensions.vibesdk.isHighFrequency
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.utils.TimestampHelper
import org.joda.time.DateTime
import java.util.Objects

/**
 * ViewModel for a nudge, either in-app or push notification.
 *
 * @property nudgeItem parent nudge item
 * @property resources localized resources
 */
class JANudgeItem(val nudgeItem: AssistanceNudgeItem, val resources: Resources) {
    /**
     * Read once at construction, so a later change to nudgeItem's trigger date does not reach this
     * field, though equals compares both.
     */
    val triggerDate: DateTime = nudgeItem.triggerDate

    /** Message body of the push notification. */
    lateinit var pushBody: String
    /** Message title of the push notification. */
    lateinit var pushTitle: String
    /** Title of the nudge. */
    lateinit var titleText: SpannableString
    /** Body message of the nudge. */
    lateinit var bodyText: SpannableString
    /**
     * Full text of the nudge.
     * Used if the nudge is rendered as a whole string.
     */
    var nudgeText: SpannableStringBuilder? = null
    /** Icon associated to the nudge. */
    var icon: Drawable? = null
    /** Page text for this nudge. */
    var pageText = ""
    /** Background color of the nudge. */
    val backgroundColor: Int
    /** Text Color of the Page text of the nudge. */
    val pageTextColor: Int
    /** Border color of the icon. */
    val iconBorderColor: Int
    /** Unique Id of the nudge. */
    var id: String? = null

    /**
     * Colours are resolved before the type dispatch, so they are set even when no configure method
     * runs.
     */
    init {
        backgroundColor = ResourcesCompat.getColor(resources, R.color.colorNudgeBackground, null)
        pageTextColor = ResourcesCompat.getColor(resources, R.color.colorNudgePageText, null)
        iconBorderColor = ResourcesCompat.getColor(resources, R.color.colorNudgeIconBorder, null)
        // With no transit leg nothing is configured: the lateinit texts stay unset, reading them
        // throws UninitializedPropertyAccessException, and id stays null.
        val transitLeg = nudgeItem.journey.transitLegs.firstOrNull()
        if (transitLeg != null) {
            when (nudgeItem.type) {
                AssistanceNudgeType.ARRIVAL_STEP -> configureArrivalStepNudge()
                AssistanceNudgeType.NEXT_ASSISTANCE_STEP -> configureNextStepNudge()
                AssistanceNudgeType.USER_EARLY -> configureUserEarlyNudge()
                AssistanceNudgeType.START_ASSISTANCE -> {
                    // Start-assistance nudges are built for every journey frequency.
                    configureStartAssistanceNudge(transitLeg)
                }
                AssistanceNudgeType.NOT_ON_JOURNEY -> configureNotOnJourneyNudge()
                else -> { /* no nudge */ }
            }
            // Set for every type once a transit leg exists, including types that fall to the empty
            // branch and configure nothing.
            id = nudgeItem.id
        }
    }

    /**
     * Titles the nudge with the last transit leg's arrival stop. When the journey's final leg is a
     * walk, the body gets a walk line toward the journey's arrival stop above the closing
     * sentence; otherwise the body is the closing sentence alone.
     */
    private fun configureArrivalStepNudge() {
        val lastTransitType = nudgeItem.journey.transitLegs.lastOrNull()?.arrivalPoi?.assistanceToName()
        val title = resources.getString(R.string.assistance_nudge_final_step_title, lastTransitType)
        titleText = SpannableString(title)
        val walkingStep = nudgeItem.journey.legs.lastOrNull()?.takeIf { it.isWalkingLeg() }?.let {
            walkAssistance(it, nudgeItem.journey.arrivalPoi)
        }
        // trimIndent runs after interpolation, so the lines lose their indent only while the
        // inserted text is single-line; a line break inside it leaves the other lines indented.
        bodyText = walkingStep?.let {
            SpannableString(
                """
                    $it
                    ${resources.getString(R.string.assistance_nudge_next_step_last)}
                    """.trimIndent()
            )
        } ?: SpannableString(resources.getString(R.string.assistance_nudge_next_step_last))
        pushTitle = titleText.toString()
        pushBody = bodyText.toString()
        nudgeText = null
        icon = null
    }

    /**
     * Does nothing when nudgeItem.leg is null. Example: with transit legs [A, B] and next leg B,
     * index is 0 and initial is A; if A arrives at the stop B departs from, the change title and a
     * platform line are used.
     */
    private fun configureNextStepNudge() {
        nudgeItem.leg?.let { nextNudgeLeg ->
            val index = nudgeItem.journey.transitLegs.indexOf(nextNudgeLeg) - 1
            val initial = nudgeItem.journey.transitLegs.getOrNull(index)
            // Same stop name, or no previous leg, means a change at one station; a different name
            // means the user must walk to another stop.
            titleText = if (initial == null || initial.arrivalPoi.name == nextNudgeLeg.departurePoi.name) {
                SpannableString(resources.getString(R.string.assistance_nudge_next_step_change_title, initial?.arrivalPoi?.name))
            } else {
                SpannableString(resources.getString(R.string.assistance_nudge_final_step_title, initial.arrivalPoi.name))
            }

            val hfq = nextNudgeLeg.isHighFrequency()
            // Uses the same test as the title. On a change, the platform line appears only when
            // the next leg has a departure platform; otherwise the body is the transit line alone.
            val walkingStep =
                if (initial == null || initial.arrivalPoi.name == nextNudgeLeg.departurePoi.name)
                    nextNudgeLeg.transitDetails?.departurePlatform?.let { platform ->
                        resources.getString(R.string.assistance_walk_to_platform, platform)
                    }
                else
                    walkAssistance(nextNudgeLeg, nextNudgeLeg.departurePoi)
            val transitStep = transitAssistance(nextNudgeLeg, hfq)
            bodyText = walkingStep?.let { wlk ->
                SpannableString(
                    """
                        $wlk
                        $transitStep
                        """.trimIndent()
                )
            } ?: SpannableString(transitStep)
            pushTitle = titleText.toString()
            pushBody = bodyText.toString()
            nudgeText = null
            icon = null
        }
    }

    /**
     * The only configure method whose push title and push body come from their own strings rather
     * than copies of the on-screen texts.
     */
    private fun configureNotOnJourneyNudge() {
        val title = resources.getString(R.string.assistance_nudge_not_on_journey_title)
        titleText = SpannableString(title)
        // The leading newline puts a blank gap before the body, and the whole body, newline
        // included, is set bold.
        val body = "\n" + resources.getString(R.string.assistance_nudge_not_on_journey_body)
        bodyText = SpannableString(body)
        bodyText.setSpan(StyleSpan(Typeface.BOLD), 0, bodyText.length, 0)
        val push_title = resources.getString(R.string.assistance_nudge_not_on_journey_push_title)
        val push_body = resources.getString(R.string.assistance_nudge_not_on_journey_push_body)
        pushTitle = push_title
        pushBody = push_body
        val builder = SpannableStringBuilder()
            .append(resources.getString(R.string.assistance_nudge_not_on_journey_title))
        // only the body part is rendered bold
        val boldStart = builder.length
        builder.append("\n ${resources.getString(R.string.assistance_nudge_not_on_journey_body)}")
        // INCLUSIVE_EXCLUSIVE means text later inserted at the span's start turns bold, while text
        // appended at its end stays plain.
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            boldStart,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        nudgeText = builder
        icon = resources.getDrawable(R.drawable.icon_nudge_stop_assistance, null)
    }

    /**
     * The title always uses the high-frequency string, whatever the journey's frequency; the
     * frequency only changes the body.
     */
    private fun configureStartAssistanceNudge(transitLeg: VibeLeg) {
        // For a high-frequency journey, extraWalkInfo is empty and the departure time is never prefixed.
        val isHighFrequency = nudgeItem.journey.frequencyInfo?.frequencyType == VibeFrequency.HIGH
        titleText = SpannableString(
            resources.getString(
                R.string.assistance_nudge_start_journey_hf_title,
                nudgeItem.journey.arrivalPoi.assistanceToName(),
                TimestampHelper.formatTime(nudgeItem.journey.arrivalTimestamp)
            )
        )
        // extraWalkInfo example: a first walking leg departing at 08:05 on a journey that is not
        // high-frequency prefixes "08:05 " to the walk line.
        nudgeItem.journey.legs.firstOrNull()?.let { firstLeg ->
            val extraWalkInfo =
                if (firstLeg.transitMode == ModeOfTransport.WALKING && !isHighFrequency)
                    "${ TimestampHelper.formatTime(firstLeg.departureTimestamp) } "
                else ""
            // Walk and transit lines describe the first transit leg, not the first leg, which may
            // be the walk.
            val walkAssist = walkAssistance(transitLeg, transitLeg.departurePoi)
            val transitAssist = transitAssistance(transitLeg, isHighFrequency)
            bodyText = SpannableString(
                """
                    $extraWalkInfo$walkAssist
                    $transitAssist
                    """.trimIndent()
            )
        }
        pushTitle = titleText.toString()
        pushBody = bodyText.toString()
        nudgeText = null
        icon = null
    }

    /**
     * The only nudge whose title, rather than body, is bold; its combined text joins title and
     * body on one line with " - ".
     */
    private fun configureUserEarlyNudge() {
        titleText =
            SpannableString(resources.getString(R.string.assistance_nudge_user_early_title))
        titleText.setSpan(StyleSpan(Typeface.BOLD), 0, titleText.length, 0)
        bodyText =
            SpannableString(
                resources.getString(
                    R.string.assistance_nudge_user_early_body,
                    "X mins" // placeholder duration
                )
            )
        pushTitle = titleText.toString()
        pushBody = bodyText.toString()
        nudgeText =
            SpannableStringBuilder().apply {
                // This append adds the title text and sets a bold span over exactly the appended
                // range.
                append(titleText, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // String interpolation flattens bodyText to plain text, so any spans it carried
                // are not copied.
                append(" - $bodyText")
            }
        icon = resources.getDrawable(R.drawable.icon_nudge_earlier_connection, null)
    }

    /**
     * Example: bus "42", not high-frequency, actual departure known: serviceName becomes "<time>
     * Bus 42" and the low-frequency direction string gets it plus the headsign, or the arrival
     * stop name when there is none. A leg without transit details yields an empty string.
     */
    private fun transitAssistance(transitLeg: VibeLeg, highFrequency: Boolean): String {
        val transitDetails = transitLeg.transitDetails ?: return ""
        var serviceName = transitDetails.serviceShortName?.let {
            "${ transitLeg.transitMode.text(resources) } $it"
         } ?: transitLeg.transitMode.text(resources)
        // The printed time is departureTimestamp; departureTimestampActual only decides whether
        // any time is printed.
        if (!highFrequency && transitLeg.departureTimestampActual != null) {
            serviceName = "${ TimestampHelper.formatTime(transitLeg.departureTimestamp) } $serviceName"
        }
        val headsign = transitDetails.headsign ?: transitLeg.arrivalPoi.name
        return if (highFrequency) {
            resources.getString(R.string.assistance_nudge_hf_transit_dir, serviceName, headsign)
        } else {
            resources.getString(R.string.assistance_nudge_lf_transit_dir, serviceName, headsign)
        }
    }

    /**
     * The platform sentence needs both transit details and a departure platform and names poi
     * plainly; otherwise, including a null leg, the generic walk sentence uses the poi's walk-to
     * name.
     */
    private fun walkAssistance(transitLeg: VibeLeg?, poi: VibePoi): String {
        val transitDetails = transitLeg?.transitDetails
        val departurePlatform = transitDetails?.departurePlatform
        return if (transitDetails != null && departurePlatform != null) {
            resources.getString(R.string.assistance_nudge_walk_platform, poi.name, departurePlatform)
        } else {
            resources.getString(R.string.assistance_nudge_walk, poi.assistanceWalkToName())
        }
    }

    /**
     * Compares icons by constant state instead of by instance, so separately loaded drawables can
     * still count as equal when they share one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as JANudgeItem
        return nudgeItem == other.nudgeItem &&
            triggerDate == other.triggerDate &&
            resources == other.resources &&
            pushTitle == other.pushTitle &&
            pushBody == other.pushBody &&
            titleText == other.titleText &&
            bodyText == other.bodyText &&
            nudgeText == other.nudgeText &&
            icon?.constantState == other.icon?.constantState &&
            pageText == other.pageText &&
            id == other.id &&
            backgroundColor == other.backgroundColor &&
            pageTextColor == other.pageTextColor &&
            iconBorderColor == other.iconBorderColor
    }

    /**
     * Hashes every field equals compares except pushBody; equal objects still get equal hashes.
     */
    override fun hashCode(): Int = Objects.hash(
        nudgeItem,
        triggerDate,
        resources,
        pushTitle,
        titleText,
        bodyText,
        nudgeText,
        icon?.constantState,
        pageText,
        id,
        backgroundColor,
        pageTextColor,
        iconBorderColor
    )

    /**
     * const values are inlined into callers at compile time, so a changed value takes effect only
     * in code recompiled against it.
     */
    companion object {
        /** Notification channel id for nudges. */
        const val NOTIFICATION_CHANNEL_ID = "journey_assistance_nudge_notification"
        /** Key for the notification id. */
        const val NOTIFICATION_ID = "NOTIFICATION_ID"
        /** Key for the push message title. */
        const val NOTIFICATION_TITLE = "NOTIFICATION_TITLE"
        /** Key for the push message content. */
        const val NOTIFICATION_TEXT = "NOTIFICATION_TEXT"
        /** Key for the type of the nudge. */
        const val NOTIFICATION_NUDGE_TYPE = "NOTIFICATION_NUDGE"
    }
}
