/*
 * Extension functions and properties over VibeJourney, its legs and lists of journeys: sorting,
 * cloning with frequency data, comparing, timing and delay, classifying legs, building display
 * text, and stepping between legs. Most members are computed on each access from the journey's
 * legs, timestamps and attributes, and they build on one another. For example, isDelayed combines
 * the departure and arrival delay checks, which round the second-based delays, which come from the
 * millisecond timestamps. Several members read System.currentTimeMillis, so their results change
 * over time and can differ between two calls.
 */
package com.cyletec.core.common.extensions.sdk

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.cyletec.core.GIFT_NUDGE_ENABLED
import com.cyletec.core.R
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeFare
import com.cyletec.model.domain.journey.VibeFrequencyInfo
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.roundUpAndToMinute
import com.cyletec.utils.extensions.common.setSpans
import com.cyletec.utils.extensions.common.simpleTime
import com.cyletec.utils.extensions.vibesdk.equalsTo
import com.cyletec.utils.extensions.vibesdk.hasAnyDelayCategory
import com.cyletec.utils.extensions.vibesdk.isActive
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.extensions.vibesdk.isDelayedTime
import com.cyletec.utils.extensions.vibesdk.isPrivateTransitLeg
import com.cyletec.utils.extensions.vibesdk.isPublicTransitLeg
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.extensions.vibesdk.differsFromTime
import com.cyletec.utils.extensions.vibesdk.giftNudgeData
import com.cyletec.utils.extensions.vibesdk.duration
import com.cyletec.utils.extensions.vibesdk.sortByCategory
import com.cyletec.utils.impls.vibesdk.EJourneyType
import com.cyletec.utils.impls.vibesdk.isDoorToDoor
import com.cyletec.utils.impls.vibesdk.isDoorToX
import com.cyletec.utils.impls.vibesdk.isStationToStation
import com.cyletec.utils.impls.vibesdk.isStationToX
import com.cyletec.utils.impls.vibesdk.isXToDoor
import com.cyletec.utils.impls.vibesdk.isXToStation
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.utils.utils.DateTimeFormatHelper
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Orders journeys by planned departure, then by arrival timestamp, then with journeys that have no
 * cancelled leg first, because false sorts before true. sortedWith is stable, so journeys equal on
 * all three keys keep their input order.
 */
fun List<VibeJourney>.applySorting() = sortedWith { lhs, rhs ->
    var result = lhs.departureTimestampPlanned.compareTo(rhs.departureTimestampPlanned)
    val arrivalCompareResult = lhs.arrivalTimestamp.compareTo(rhs.arrivalTimestamp)
    val cancelCompareResult = lhs.hasCancelledLeg.compareTo(rhs.hasCancelledLeg)
    if (result == 0) {
        result = when {
            arrivalCompareResult != 0 -> arrivalCompareResult
            cancelCompareResult != 0 -> cancelCompareResult
            else -> 0
        }
    }
    result
}

/**
 * Uses the same three keys as applySorting, read through each wrapper's journey.
 */
fun List<ReplacementVibeJourney>.applySortingReplacementJourney() = sortedWith { lhs, rhs ->
    var result = lhs.journey.departureTimestampPlanned.compareTo(rhs.journey.departureTimestampPlanned)
    val arrivalCompareResult = lhs.journey.arrivalTimestamp.compareTo(rhs.journey.arrivalTimestamp)
    val cancelCompareResult = lhs.journey.hasCancelledLeg.compareTo(rhs.journey.hasCancelledLeg)
    if (result == 0) {
        result = when {
            arrivalCompareResult != 0 -> arrivalCompareResult
            cancelCompareResult != 0 -> cancelCompareResult
            else -> 0
        }
    }
    result
}

/**
 * Builds a new journey in which each leg whose id is a key in legFrequencyInfo is replaced by its
 * frequency-aware clone. Legs without an entry are reused unchanged, and leg order is kept. The
 * journey-level frequency info is replaced. The constructor arguments are positional, so they must
 * follow VibeJourney's parameter order.
 */
fun VibeJourney.cloneWithFreqInfo(journeyFrequencyInfo: VibeFrequencyInfo, legFrequencyInfo: HashMap<String, VibeFrequencyInfo>): VibeJourney {
    val newLegs = mutableListOf<VibeLeg>()
    legs.forEachIndexed { index, vibeLeg ->
        newLegs.add(index, legFrequencyInfo[vibeLeg.id]?.let { freqInfo -> vibeLeg.cloneWithFreqInfo(freqInfo) } ?: vibeLeg)
    }
    return VibeJourney(
        id,
        departurePoi,
        departureTimestampPlanned,
        departureTimestampActual,
        departureTimezone,
        arrivalPoi,
        arrivalTimestampPlanned,
        arrivalTimestampActual,
        arrivalTimezone,
        confidence,
        journeyFrequencyInfo,
        frequency,
        newLegs,
        attributes,
        fares,
        isIntermodal,
    )
}

fun VibeJourney.departureDateWithoutYear(): String =
    DateTimeFormatHelper.formatDateWithoutYear(departureTimestamp)

/**
 * This is true only when both journeys have legs, share departure and arrival POIs and all times,
 * and every leg of this journey has a leg with the same id in that journey for which the leg-level
 * differsFromTime holds. A leg with no id match makes the whole result false. Legs that exist only
 * in that journey are not checked.
 */
fun VibeJourney.differsFromTime(that: VibeJourney): Boolean =
    if (legs.isNotEmpty() && that.legs.isNotEmpty()) {
        this.departurePoi.equalsTo(that.departurePoi) &&
            this.arrivalPoi.equalsTo(that.arrivalPoi) &&
            this.equalsTime(that) &&
            this.legs.all { leg -> that.legs.firstOrNull { it.id == leg.id }?.let { leg.differsFromTime(it) } ?: false }
    } else {
        false
    }

fun VibeJourney.equalsContent(that: VibeJourney): Boolean =
    legs.equalsTo(that.legs) &&
        equalsTime(that) &&
        departurePoi.equalsTo(that.departurePoi) &&
        arrivalPoi.equalsTo(that.arrivalPoi)

/**
 * Requires all six values to match: actual and planned departure and arrival, plus both timezones.
 * Null actual timestamps compare equal to each other.
 */
fun VibeJourney.equalsTime(that: VibeJourney): Boolean =
    this.departureTimestampActual == that.departureTimestampActual &&
        this.arrivalTimestampActual == that.arrivalTimestampActual &&
        this.departureTimestampPlanned == that.departureTimestampPlanned &&
        this.arrivalTimestampPlanned == that.arrivalTimestampPlanned &&
        this.departureTimezone == that.departureTimezone &&
        this.arrivalTimezone == that.arrivalTimezone

fun VibeJourney.equalsTo(that: VibeJourney): Boolean =
    id == that.id && this.equalsContent(that)

val VibeJourney.activeLeg: VibeLeg?
    get() = legs.firstOrNull { it.isActive() }

/**
 * Early arrivals clamp to 0. For example, 10:05:30 against a planned 10:00:00 gives 330000 ms,
 * which is 330 s. toSeconds truncates, so 1500 ms gives 1.
 */
val VibeJourney.arrivalDelayInSeconds: Long
    get() {
        val secondsCount = TimeUnit.MILLISECONDS.toSeconds(arrivalTimestamp - arrivalTimestampPlanned)
        return if (secondsCount <= 0) 0 else secondsCount
    }

val VibeJourney.arrivalDelayRoundUp: Long
    get() = roundUpAndToMinute(arrivalDelayInSeconds)

fun VibeJourney.getArrivalTimeString(): String = Date(arrivalTimestampPlanned).simpleTime()

val VibeJourney.cancelledLegs: List<VibeLeg>
    get() = guidanceLegs.filter { it.isCancelled }

/**
 * Keeps only upcoming journeys whose first non-walking leg has transit details with both headsign
 * and serviceShortName set. A journey with no such leg or no details is dropped.
 */
val List<VibeJourney>.candidateHighFrequencyJourneys: List<VibeJourney>
    get() = this.filter {
        it.firstTransitLeg?.transitDetails?.let { details ->
            it.isInUpComing && details.headsign != null && details.serviceShortName != null
        } ?: false
    }

/**
 * Ignores fares without a price and picks the lowest price. If no fare has a price, the result is
 * null.
 */
val VibeJourney.cheapestFare: VibeFare?
    get() = this.fares!!.filter { it.price != null }.sortedBy { it.price }.firstOrNull()

/**
 * Poměr zpoždění příjezdu k plánovanému trvání cesty.
 */
fun VibeJourney.getCongestionRatio(): Float =
    getCongestionTime().toFloat() / (arrivalTimestampPlanned - departureTimestampPlanned)

/**
 * Gives milliseconds of actual arrival minus planned arrival. An early arrival gives a negative
 * value, and a missing actual arrival gives 0.
 */
fun VibeJourney.getCongestionTime(): Long =
    arrivalTimestampActual?.let { it - arrivalTimestampPlanned } ?: 0L

val VibeJourney.departureDelayInSeconds: Long
    get() {
        // Clamped and truncated the same way as arrivalDelayInSeconds.
        val secondsCount = TimeUnit.MILLISECONDS.toSeconds(departureTimestamp - departureTimestampPlanned)
        return if (secondsCount <= 0) 0L else secondsCount
    }

val VibeJourney.departureDelayRoundUp: Long
    get() = roundUpAndToMinute(departureDelayInSeconds)

/**
 * Shows the "now" string only when the planned transit departure is strictly within the next
 * minute. A departure already passed, or one a minute or more away, is shown as a clock time.
 */
fun VibeJourney.getDepartureTimeString(context: Context): String {
    val currentTime = System.currentTimeMillis()
    val departureTime = transitDepartureTimestampPlanned
    val isNow = departureTime > currentTime && departureTime < currentTime + TimeUnit.MINUTES.toMillis(1)

    return if (isNow) context.getString(R.string.general_now) else Date(departureTime).simpleTime()
}

val VibeJourney.duration: Long
    get() = arrivalTimestamp - departureTimestamp

val VibeJourney.durationPlanned: Long
    get() = arrivalTimestampPlanned - departureTimestampPlanned

val VibeJourney.firstPrivateTransitLeg: VibeLeg?
    get() = legs.firstOrNull { it.isPrivateTransitLeg }

val VibeJourney.firstPublicTransitLeg: VibeLeg?
    get() = legs.firstOrNull { it.isPublicTransitLeg }

val VibeJourney.firstPublicTransitMode: ModeOfTransport?
    get() = legs.firstOrNull { it.isPublicTransitLeg }?.transitMode

/**
 * Unlike firstPublicTransitLeg, this also matches private transit legs, since it excludes only
 * walking.
 */
val VibeJourney.firstTransitLeg: VibeLeg?
    get() = legs.firstOrNull { it.transitMode != ModeOfTransport.WALKING }

val VibeJourney.firstWalkingLeg: VibeLeg?
    get() = legs.firstOrNull { it.isWalkingLeg }

val VibeJourney.formatArrivalDelay: String
    get() = formatDuration(arrivalTimestamp - arrivalTimestampPlanned)

/**
 * Rounds up after dividing by 60. For example, a frequency of 150 gives 2.5, which becomes "3".
 */
val VibeJourney.frequencyText: String?
    get() = frequency?.let { ceil(it / 60.0).toInt().toString() }

val VibeJourney.giftNudgeData: String?
    get() = if (GIFT_NUDGE_ENABLED) legs.firstOrNull { it.giftNudgeData != null }?.giftNudgeData else null

/**
 * When the active leg is walking and is not the last leg, the following leg is returned instead.
 * If no leg is active, the result is null.
 */
val VibeJourney.guidanceActiveLeg: VibeLeg?
    get() = this.activeLeg?.let { leg ->
        if (leg.isWalkingLeg && !this.isLastLeg(leg)) this.nextLeg(leg) else leg
    }

val VibeJourney.hasCancelOrDisruption: Boolean
    get() = this.hasCancelledLeg || serviceMessageList.any { it.category == VibeServiceMessageCategory.DISRUPTION }

val VibeJourney.hasCancelledLeg: Boolean
    get() = cancelledLegs.isNotEmpty()

val VibeJourney.hasLiveTicker: Boolean
    get() = legs.any { it.shouldShowLiveTicker }

/**
 * Reads the attribute as a string and compares it to "true" ignoring case. A missing attribute
 * gives false.
 */
val VibeJourney.hasShortestConnectionTime: Boolean
    get() = (this.attributes["HAFAS_INDIVIDUAL_CHANGE_TIME_JOURNEY"] as String?)?.equals("true", true) ?: false

/**
 * Classifies the journey by whether its first and last legs are walking. For example, walk, train,
 * walk gives DOOR_TO_DOOR. A single walking leg counts as both first and last, so it also gives
 * DOOR_TO_DOOR.
 */
val VibeJourney.journeyType: EJourneyType
    get() = when {
        legs.isEmpty() -> EJourneyType.UNKNOWN
        else -> legs.run {
            val hasWalkingFirstLeg = first().isWalkingLeg
            val hasWalkingLastLeg = last().isWalkingLeg
            when {
                hasWalkingFirstLeg && hasWalkingLastLeg -> EJourneyType.DOOR_TO_DOOR
                hasWalkingFirstLeg && !hasWalkingLastLeg -> EJourneyType.DOOR_TO_STATION
                !hasWalkingFirstLeg && hasWalkingLastLeg -> EJourneyType.STATION_TO_DOOR
                !hasWalkingFirstLeg && !hasWalkingLastLeg -> EJourneyType.STATION_TO_STATION
                else -> EJourneyType.UNKNOWN
            }
        }
    }

val List<VibeJourney>.liveFrequenciesText: SpannableString
    get() {
        // Takes the three largest frequencies, each divided by 60, in descending order. For
        // example, 120, 300, 600 and 180 give 10, 5, 3.
        val frequencies = this.mapNotNull { it.frequency }.map { it / 60 }.sorted().reversed().take(3)
        val text = when (frequencies.size) {
            0 -> {
                SpannableString("")
            }

            // The return inside let exits the getter directly, so text is only returned for the
            // empty case.
            1 -> {
                getString(R.string.fastest_journey_screen_every, frequencies[0]).let {
                    val result = SpannableString(it)
                    result.setSpans(arrayOf(
                        StyleSpan(Typeface.BOLD),
                        ForegroundColorSpan(getColorResource(R.color.colorBlack))),
                        start = 6
                    )
                    return result
                }
            }

            else -> {
                // joinToString uses ", ", so the three values above render as "10, 5, 3".
                getString(R.string.assistance_card_high_frequency_or_in, frequencies.joinToString()).let {
                    val result = SpannableString(it)
                    result.setSpans(arrayOf(
                        StyleSpan(Typeface.BOLD),
                        ForegroundColorSpan(getColorResource(R.color.colorBlack))),
                        start = 6
                    )
                    return result
                }
            }
        }
        return text
    }

/**
 * Ties keep the first leg in leg order. A journey with no public transit leg gives null.
 */
val VibeJourney.longestPublicTransitLeg: VibeLeg?
    get() = legs.filter { it.isPublicTransitLeg }.maxByOrNull { it.duration }

/**
 * Collects messages from guidanceLegs rather than legs, in leg order. Legs without transit details
 * or messages contribute nothing.
 */
val VibeJourney.serviceMessageList: List<VibeServiceMessage>
    get() = guidanceLegs.mapNotNull { it.transitDetails?.serviceMessages }.flatten()

/**
 * Sorting happens within each leg's messages, not across legs. Messages invalidated for the live
 * ticker are then dropped.
 */
val VibeJourney.serviceMessageListOrdered: List<VibeServiceMessage>
    get() = guidanceLegs.mapNotNull { it.transitDetails?.serviceMessages?.sortByCategory }
        .flatten().filter { !it.invalidatedLiveTickerByFlavor }

val VibeJourney.shouldShowWarning: Boolean
    get() = hasCancelledLeg || serviceMessageList.isNotEmpty()

val VibeJourney.transitDepartureTimestampPlanned: Long
    get() = firstPublicTransitLeg?.departureTimestampPlanned ?: departureTimestampPlanned

/**
 * Adds the first leg and the last leg only when they are walking. The size check stops a single
 * walking leg from being counted twice. For example, walking 5 min, then a train, then walking 3
 * min gives 8 min.
 */
val VibeJourney.walkingTimeDuration: Long
    get() {
        var walkingTimeDuration = 0L
        val firstLeg = this.legs.firstOrNull()
        val lastLeg = this.legs.lastOrNull()
        firstLeg?.let { if (it.isWalkingLeg) walkingTimeDuration += it.duration }
        lastLeg?.let { if (it.isWalkingLeg && this.legs.size > 1) walkingTimeDuration += it.duration }
        return walkingTimeDuration
    }

fun VibeJourney.isAnyLegHasDelayCategory(): Boolean = legs.any { it.hasAnyDelayCategory }

fun VibeJourney.isAnyLegHasDelayTime(): Boolean = legs.any { it.isDelayedTime() }

/**
 * Needs the journey not yet arrived and a rounded delay of at least one minute.
 */
fun VibeJourney.isArrivalDelay(): Boolean =
    !isInPast() && arrivalDelayRoundUp > 0

fun VibeJourney.isAutoBookmarkVibeJourney(): Boolean =
    (attributes["BOOKMARK_ORIGIN"] as String?) == "AUTO"

fun VibeJourney.isDelayed(): Boolean =
    isDepartureDelay() ||
        isArrivalDelay() ||
        isAnyLegHasDelayCategory() ||
        isAnyLegHasDelayTime()

fun VibeJourney.isDepartureDelay(): Boolean =
    isInUpComing && departureDelayRoundUp > 0

fun VibeJourney.isDoorToDoor() = journeyType.isDoorToDoor()

fun VibeJourney.isDoorToX() = journeyType.isDoorToX()

fun VibeJourney.isFirstLeg(vibeLeg: VibeLeg) = legs.firstOrNull()?.id == vibeLeg.id

fun VibeJourney.isFirstWalkingLeg(vibeLeg: VibeLeg) = isFirstLeg(vibeLeg) && vibeLeg.isWalkingLeg

/**
 * Both bounds are inclusive, so 60 and 600 qualify. A null frequency gives false.
 */
fun VibeJourney.isHighFrequency(): Boolean =
    frequency?.let { it >= 60 && it <= 600 } ?: false

fun VibeJourney.isInPast(): Boolean = arrivalTimestamp < System.currentTimeMillis()

val VibeJourney.isInUpComing: Boolean
    get() = System.currentTimeMillis() < departureTimestamp

fun VibeJourney.isInterModalJourney(): Boolean = legs.any { it.isPrivateTransitLeg } && legs.any { it.isPublicTransitLeg }

fun VibeJourney.isLastLeg(vibeLeg: VibeLeg) = legs.lastOrNull()?.id == vibeLeg.id

/**
 * Compares ids only, so a one-leg journey has no middle leg.
 */
fun VibeJourney.isMiddle(vibeLeg: VibeLeg) = legs.isNotEmpty() && !this.isFirstLeg(vibeLeg) && !this.isLastLeg(vibeLeg)

fun VibeJourney.isMiddleWalkingLeg(vibeLeg: VibeLeg) = this.isMiddle(vibeLeg) && vibeLeg.isWalkingLeg

/**
 * A departure already in the past also counts, because the difference is then negative.
 */
fun VibeJourney.isNowJourney(): Boolean = departureTimestamp - System.currentTimeMillis() < TimeUnit.MINUTES.toMillis(30)

fun VibeJourney.isPublicTransitJourney(): Boolean = legs.isNotEmpty() &&
    legs.any { !it.isWalkingLeg } &&
    legs.none { it.isPrivateTransitLeg }

/**
 * Compares legs position by position: mode and transportId must match, and planned times must
 * match except on walking legs. Two null transportIds count as equal.
 */
fun VibeJourney.isSameJourneyByTransitLeg(that: VibeJourney): Boolean {
    if (this.legs.size != that.legs.size) {
        return false
    }
    return this.legs.withIndex().all { (index, leg) ->
        val comparedLeg = that.legs[index]
        leg.transitMode == comparedLeg.transitMode &&
            leg.transitDetails?.transportId == comparedLeg.transitDetails?.transportId &&
            (
                leg.transitMode == ModeOfTransport.WALKING ||
                    (leg.departureTimestampPlanned == comparedLeg.departureTimestampPlanned && leg.arrivalTimestampPlanned == comparedLeg.arrivalTimestampPlanned)
                )
    }
}

fun VibeJourney.isStationToStation() = journeyType.isStationToStation()

fun VibeJourney.isStationToX() = journeyType.isStationToX()

/**
 * all on an empty list is true, so a journey with no legs counts as walking.
 * removeOnlyWalkingJourneys therefore also drops it.
 */
val VibeJourney.isWalkingJourney: Boolean
    get() = legs.all { it.transitMode == ModeOfTransport.WALKING }

fun VibeJourney.isXToDoor() = journeyType.isXToDoor()

fun VibeJourney.isXToStation() = journeyType.isXToStation()

/**
 * Uses equality through indexOf. A leg that is not found, or the last leg, gives null.
 */
fun VibeJourney.nextGuidanceLeg(vibeLeg: VibeLeg): VibeLeg? {
    val indexOfLeg = guidanceLegs.indexOf(vibeLeg)
    if (indexOfLeg == -1) return null
    return guidanceLegs.getOrNull(indexOfLeg + 1)
}

fun VibeJourney.nextLeg(vibeLeg: VibeLeg): VibeLeg? {
    val indexOfLeg = legs.indexOf(vibeLeg)
    if (indexOfLeg == -1) return null
    return legs.getOrNull(indexOfLeg + 1)
}

/**
 * A leg that is not found, or the first leg, gives null.
 */
fun VibeJourney.prevGuidanceLeg(vibeLeg: VibeLeg): VibeLeg? {
    val indexOfLeg = guidanceLegs.indexOf(vibeLeg)
    if (indexOfLeg == -1) return null
    return guidanceLegs.getOrNull(indexOfLeg - 1)
}

fun VibeJourney.prevLeg(vibeLeg: VibeLeg): VibeLeg? {
    val indexOfLeg = legs.indexOf(vibeLeg)
    if (indexOfLeg == -1) return null
    return legs.getOrNull(indexOfLeg - 1)
}

fun List<VibeJourney>.removeOnlyWalkingJourneys(): List<VibeJourney> = this.filter { !it.isWalkingJourney }

/**
 * Falls back to the journey's own departure POI when no public transit leg exists.
 */
fun VibeJourney.transportDeparturePoi(): VibePoi =
    legs.firstOrNull { it.isPublicTransitLeg }?.departurePoi ?: departurePoi
