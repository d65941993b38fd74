/*
 * Builds the arrival label for a journey as a SpannableStringBuilder. The planned arrival time
 * gets a prefix chosen by `arriving`. The result then takes one of four forms, checked in order:
 * duration only, cancelled, delayed, or plain. The cancelled and delayed forms add colour spans
 * through setSpans, with an offset measured from the start of the text.
 */
package com.cyletec.sojotravel.extensions.vibesdk

import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.common.extensions.sdk.formatArrivalDelay
import com.cyletec.core.common.extensions.sdk.hasCancelledLeg
import com.cyletec.core.common.extensions.sdk.isArrivalDelay
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.setSpans
import com.cyletec.utils.extensions.common.simpleTimeWithTimeZone
import com.cyletec.utils.extensions.common.toDefLowercase

/**
 * Formats arrival time.
 */
fun VibeJourney.formatArrivalTime(
    arriving: Boolean? = true,
    addingPrefix: String = "",
    showDuration: Boolean = false
): SpannableStringBuilder {
    // The planned time is shown, and any delay is added separately in the delayed branch.
    val formattedArrivalTime = arrivalTimestampPlanned.simpleTimeWithTimeZone()
    // true and false each add a localized word plus a trailing space after addingPrefix. null uses
    // addingPrefix alone, with no space.
    val contentDescPrefix =
        when (arriving) {
            true -> "$addingPrefix${getString(R.string.routeidlemode_vehiclebubbbleview_name_arrving).toDefLowercase()} "
            false -> "$addingPrefix${getString(R.string.general_arrive)} "
            null -> addingPrefix
        }

    return when {
        // Duration wins over cancellation and delay. It uses only addingPrefix, not the arrival
        // prefix, and has no spans.
        showDuration ->
            SpannableStringBuilder("$addingPrefix${duration.formatDuration()}")

        hasCancelledLeg -> {
            val cancelledText = "$contentDescPrefix$formattedArrivalTime"
            SpannableStringBuilder(cancelledText).apply {
                // The offset is the prefix length, so for a prefix of 7 characters it is 7, where
                // the time begins. The cancelled tint and strikethrough are tied to the time, not
                // the prefix.
                setSpans(
                    arrayOf<CharacterStyle>(
                        ForegroundColorSpan(getColorResource(R.color.colorCancelledTint)),
                        StrikethroughSpan()
                    ),
                    contentDescPrefix.length
                )
            }
        }
        isArrivalDelay() -> {
            val formattedDelay = formatArrivalDelay
            val timeTextToSet = "$contentDescPrefix$formattedArrivalTime"
            // The delay follows " + ".
            SpannableStringBuilder("$timeTextToSet + $formattedDelay").apply {
                // The offset is the length of prefix plus time. If those total 12 characters, it
                // is 12, the index where " + " and the delay begin.
                setSpans(
                    arrayOf<CharacterStyle>(ForegroundColorSpan(getColorResource(R.color.colorDelayTint))), timeTextToSet.length
                )
            }
        }
        else ->
            SpannableStringBuilder(contentDescPrefix + formattedArrivalTime)
    }
}
