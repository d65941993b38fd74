/*
 * Derives display text, flags, icons and request objects from VibeLeg data: a disruption class for
 * a whole list of legs, prices from shared-mobility pricing, delay checks against DELAY_THRESHOLD,
 * a departure countdown string and a clock-time fallback. The time properties build on each other:
 * minuteToDeparture feeds isNow and isInThePast, and getDepartureTimeString checks those before
 * its own difference. Each time property reads the current clock on every access, so two reads can
 * disagree across a minute boundary.
 */
package com.cyletec.core.common.extensions.sdk

import com.cyletec.core.DELAY_THRESHOLD
import com.cyletec.core.R
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.icon18
import com.cyletec.core.common.extensions.isEssentialService
import com.cyletec.core.common.extensions.millsRoundDownAndToMinute
import com.cyletec.core.data.config.isSmrtFlavor
import com.cyletec.core.data.model.JourneyDisruptionType
import com.cyletec.core.vibeclient.route.model.RouteRequestBody
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.core.vibeclient.stop.model.TripLocation
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeFrequencyInfo
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.model.domain.mobility.SharedVehicleCategory
import com.cyletec.utils.extensions.common.round
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.simpleTime
import com.cyletec.utils.extensions.vibesdk.getArrivalDelay
import com.cyletec.utils.extensions.vibesdk.getDepartureDelay
import com.cyletec.utils.extensions.vibesdk.getHasAnyDelayCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyInformationCategory
import com.cyletec.utils.extensions.vibesdk.getTripId
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.extensions.vibesdk.isLiveTicker
import com.cyletec.utils.utils.TimestampHelper
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Upper limit, in minutes ahead, for showing a countdown duration instead of a clock time in
 * getDepartureTimeString.
 */
const val TIME_TO_SHOW_COUNTDOWN = 59

/**
 * The branches are tried in order and the first match wins, so one cancelled leg gives CANCELLED
 * even if other legs are delayed; an empty list gives GOOD.
 */
fun List<VibeLeg>.getDisruptionType(): JourneyDisruptionType {
    return when {
        this.any { isCancelled(it) } -> JourneyDisruptionType.CANCELLED
        this.any { leg ->
            leg.transitDetails?.serviceMessages?.any { vibeServiceMessage ->
                (vibeServiceMessage.category == VibeServiceMessageCategory.DISRUPTION)
            } == true
        } -> JourneyDisruptionType.POSSIBLE_CANCELLATION

        this.any { getHasAnyInformationCategory(it) } -> JourneyDisruptionType.DISRUPTED
        // Only legs with transitDetails are checked for delay, so a list where no leg has them
        // falls through to GOOD.
        this.filter { it.transitDetails != null }.let { legsWithTransitDetails ->
            legsWithTransitDetails.isNotEmpty() &&
                    legsWithTransitDetails.any {
                        getHasAnyDelayCategory(it)
                    }
        } -> JourneyDisruptionType.DELAY
        else -> JourneyDisruptionType.GOOD
    }
}

/**
 * A missing pricing or estimatedPrice yields 0.0, so an absent price reads the same as a free one;
 * this rounds to two decimals, while exactPriceString rounds to one.
 */
val VibeLeg.exactPriceNumber: Double
    get() = this.sharedMobilityDetails?.pricing?.estimatedPrice?.round(2) ?: 0.0

val VibeLeg.exactPriceString: String
    get() {
        // Only a missing pricing gives the empty string; pricing with a null estimatedPrice still
        // reaches the formatter with null.
        return this.sharedMobilityDetails?.pricing?.let {
            PriceFormatting.exactPriceToString(
                it.currency,
                it.estimatedPrice?.round(1)
            )
        } ?: ""
    }

val VibeLeg.routeRequest: RouteRequestBody
    get() = RouteRequestBody(this.getTripId(), this.departurePoi.sourceId, this.arrivalPoi.sourceId)

val VibeLeg.shouldShowLiveTicker: Boolean
    get() {
        return this.isLiveTicker() && !isSmrtFlavor()
    }

val VibeLeg.toStopInterModalParam: Stop
    get() {
        // Only the departure point's sourceId and coordinates are carried over; the text fields
        // are left empty.
        return Stop(
            this.departurePoi.sourceId,
            "",
            TripLocation(this.departurePoi.lat, this.departurePoi.lon),
            "",
            "",
            null,
            // The defaults of the Kotlin constructor, with the rank 0.
            emptyList(), null, null, false, false, 0.0, null, null, null, null
        )
    }

/**
 * Copies every field positionally and replaces only the frequency info, so the argument order must
 * match the VibeLeg constructor.
 */
fun VibeLeg.cloneWithFreqInfo(vibeFrequencyInfo: VibeFrequencyInfo): VibeLeg = VibeLeg(
    this.id,
    this.sourceName,
    this.sourceId,
    this.transitMode,
    this.departurePoi,
    this.departureTimestampPlanned,
    this.departureTimestampActual,
    this.departureTimezone,
    this.arrivalPoi,
    this.arrivalTimestampPlanned,
    this.arrivalTimestampActual,
    this.arrivalTimezone,
    this.distance,
    this.polyline,
    this.transitDetails,
    this.sharedMobilityDetails,
    this.attributes,
    this.confidence,
    this.trafficCongestions,
    this.trafficDelay,
    vibeFrequencyInfo
)

val VibeLeg.isAnyTimeDelay: Boolean
    get() = this.getDepartureDelay() >= DELAY_THRESHOLD || this.getArrivalDelay() >= DELAY_THRESHOLD

val VibeLeg.isDepartureDelayedOverThreshold: Boolean
    get() = getDepartureDelay() >= DELAY_THRESHOLD


/**
 * Result is now minus departure, so it is positive once departure has passed, zero within the same
 * minute and negative before it; e.g. now 10:05, departure 10:03 gives 2.
 */
val VibeLeg.minuteToDeparture: Int
    get() {
        val now = Calendar.getInstance().timeInMillis
        // Uses the real-time departure when known, otherwise the planned one.
        val realTime = this.departureTimestampActual ?: this.departureTimestampPlanned

        return now.millsRoundDownAndToMinute() - realTime.millsRoundDownAndToMinute()
    }

val VibeLeg.getDepartureTimeString: String
    get() {
        val now = Calendar.getInstance().timeInMillis
        val realTime = this.departureTimestampActual ?: this.departureTimestampPlanned

        val departureMinutes = realTime.millsRoundDownAndToMinute()
        val nowMinutes = now.millsRoundDownAndToMinute()

        // Opposite sign to minuteToDeparture: positive means minutes still to go.
        val diff = departureMinutes - nowMinutes
        // With a departure 45 minutes ahead, diff is 45 and a duration is shown; at 75 minutes it
        // falls to the clock time. Past departures print minuteToDeparture as the positive minutes
        // ago.
        return when {
            isNow -> getString(R.string.general_now)
            isInThePast -> "$minuteToDeparture " + getString(R.string.station_board_departure_min_ago)
            diff <= TIME_TO_SHOW_COUNTDOWN -> TimestampHelper.formatDuration(
                TimeUnit.MINUTES.toMillis(diff.toLong())
            )

            else -> Date(realTime).simpleTime()
        }
    }

val VibeLeg.isEssentialServiceMessage: Boolean
    get() {
        val serviceMessages = this.transitDetails?.serviceMessages
        // False for null or empty message lists; true only when at least one message exists and
        // every message is essential.
        return !serviceMessages.isNullOrEmpty() && serviceMessages.all { it.isEssentialService }
    }


val VibeLeg.formattedDelayTime: String
    get() =
        if (this.isDepartureDelayedOverThreshold) {
            // Measured from departureTimestamp, not departureTimestampActual, against the planned
            // time; below the threshold the result is the empty string.
            val delayTimeMs = this.departureTimestamp - this.departureTimestampPlanned
            delayTimeMs.formatDuration()
        } else {
            ""
        }

val VibeLeg.iconMoT18: Int
    get() {
        // A driving leg whose shared vehicle is a car returns the taxi icon straight away; every
        // other leg uses its transit mode's icon.
        val transport =
            if (transitMode == ModeOfTransport.DRIVING &&
                this.sharedMobilityDetails?.sharedVehicle?.category == SharedVehicleCategory.CAR
            ) {
                return R.drawable.icon_mot_taxi_18
            } else this.transitMode
        return transport.icon18
    }

val VibeLeg.providerName: String?
    get() = this.sharedMobilityDetails?.mobilityService?.name

val VibeLeg.isNow: Boolean get() = this.minuteToDeparture == 0

val VibeLeg.isInThePast: Boolean get() = this.minuteToDeparture > 0
