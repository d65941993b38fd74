package com.cyletec.sojotravel.feature.assistance.card.cardpager.other

import androidx.annotation.DrawableRes
import com.cyletec.core.common.AccessibilityStateConfig
import com.cyletec.core.common.extensions.getFormattedHeadSign
import com.cyletec.core.common.extensions.getIcon26
import com.cyletec.core.common.extensions.getPlatformContent
import com.cyletec.core.common.extensions.isDeparturePlatformChanged
import com.cyletec.core.common.extensions.sdk.formattedDelayTime
import com.cyletec.core.common.extensions.sdk.getDepartureTimeString
import com.cyletec.core.common.extensions.sdk.isInThePast
import com.cyletec.core.common.extensions.sdk.isNow
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.jp.extensions.isEarlierOneHour
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeTransportTrip
import com.cyletec.sojotravel.extensions.disruptionIconListDepartureByFlavor
import com.cyletec.sojotravel.extensions.departurePlatformByFlavor
import com.cyletec.sojotravel.extensions.getDisruptionIconFromDeparture
import com.cyletec.sojotravel.extensions.getDisruptionIconFromLeg
import com.cyletec.sojotravel.extensions.getDisruptionIconByFlavor
import com.cyletec.sojotravel.extensions.vibesdk.getDepartInTimeString
import com.cyletec.sojotravel.extensions.vibesdk.getFormattedDelayTime
import com.cyletec.sojotravel.extensions.vibesdk.getTextDepartureTime
import com.cyletec.sojotravel.extensions.vibesdk.isCancelled
import com.cyletec.sojotravel.extensions.vibesdk.isDepartEqualOrAfterOneHourWithoutSeconds
import com.cyletec.sojotravel.extensions.vibesdk.isInThePast
import com.cyletec.sojotravel.extensions.vibesdk.isLeaveNow
import com.cyletec.sojotravel.extensions.vibesdk.isPlatformChange
import com.cyletec.utils.extensions.vibesdk.getDurationPlanned
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.extensions.vibesdk.isHighOccupancy

/** Holds the common data used to display a departure list item.
 * Contains static method to create this object with a departure or leg meantime, it is can load
 * other resource from it such as name, icon...
 */
class DepartureDataHolder private constructor(
    val isInThePast: Boolean,
    val isTextBlackAndBold: Boolean = false,
    val isBoldDepartTime: Boolean = false,
    val fadeOutWhenPast: Boolean = true,
    val isCancelled: Boolean,
    @DrawableRes val motIcon: Int,
    val serviceName: ServiceNameDataHolder,
    val isHighOccupancy: Boolean? = false,
    val headSign: String?,
    @DrawableRes val disruptionIcon: Int?,
    val isEarlierOneHour: Boolean,
    val textDepartIn: String?,
    val isDepartNow: Boolean,
    val departTime: Long?,
    val delayText: String,
    val platformText: CharSequence?,
    val durationPlanned: Long? = null,
    val isDeparturePlatformChanged: Boolean,
    val shouldShowDirection: Boolean = false,
) {

    /**
     * The constructor is private, so instances only come from these two factories.
     */
    companion object {
        /** Create instance of DepartureDataHolder with information from a StationDeparture object that is used to get correct data from a departure.
         * [station] The StationDeparture object
         * [trip] The trip for cancelled tag from Disruption object of the trip
         * [isFlavorEnabled] The flag to determine whether use SDK icon or Flavor-only icon for
         *                   leg disruption
         */
        fun fromDeparture(
            station: StationDeparture,
            trip: VibeTransportTrip? = null,
            isFlavorEnabled: Boolean = false,
        ): DepartureDataHolder {
            val departure = station.departure
            // A null trip counts as not cancelled; either the departure or its trip being
            // cancelled marks the item cancelled.
            val isCancelled = departure.isCancelled || trip?.isCancelled == true
            // With a trip the icon comes from the trip and isFlavorEnabled is ignored; without
            // one, the departure's own flavor-based icon is used. Both read the accessibility mode
            // at call time.
            val disruptionIcon = if (trip != null) trip.getDisruptionIconFromDeparture(
                departure, AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled, isCancelled
            ) else departure.disruptionIconListDepartureByFlavor(
                AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled,
                isCancelled,
                isFlavorEnabled
            )
            // Departures never set durationPlanned, and always keep the default fade and bold
            // flags. isEarlierOneHour negates "equal or after one hour", so a departure exactly
            // one hour away is not earlier. isHighOccupancy stays null when transitDetails is
            // missing.
            return DepartureDataHolder(
                isInThePast = departure.isInThePast,
                isCancelled = isCancelled,
                motIcon = departure.transitMode.getIcon26(),
                serviceName = ServiceNameDataHolder.fromDeparture(departure),
                headSign = departure.getFormattedHeadSign(),
                disruptionIcon = disruptionIcon,
                isEarlierOneHour = !departure.isDepartEqualOrAfterOneHourWithoutSeconds(),
                textDepartIn = departure.getDepartInTimeString(),
                isDepartNow = departure.isLeaveNow(),
                departTime = departure.getTextDepartureTime(),
                delayText = departure.getFormattedDelayTime(),
                platformText = departure.departurePlatformByFlavor,
                isDeparturePlatformChanged = departure.isPlatformChange(),
                shouldShowDirection = station.isSuggested,
                isHighOccupancy = departure.transitDetails?.isHighOccupancy,
            )
        }

        /**
         * Create instance of DepartureDataHolder with information from a Leg Transit object that is used to get correct data from a departure.
         * [leg] The Leg transit object
         * [trip] The trip for cancelled tag from Disruption object of the trip
         * [isFlavorEnabled] The flag to determine whether use SDK icon or Flavor-only icon for
         * leg disruption
         * [fadeOutWhenPast] The flag to determine if the card should be alpha down when the date/time
         *                   is passed
         * [isTextBlackAndBold] Flag to determine the text color.
         * [isBoldDepartTime] True if the depart time is bold
         */
        fun fromLeg(
            leg: VibeLeg,
            isFlavorEnabled: Boolean = false,
            fadeOutWhenPast: Boolean = true,
            isTextBlackAndBold: Boolean,
            trip: VibeTransportTrip? = null,
            isBoldDepartTime: Boolean = false,
        ): DepartureDataHolder {
            // As for departures, a null trip counts as not cancelled.
            val isCancelled = leg.isCancelled || trip?.isCancelled == true
            // Unlike fromDeparture, a null icon from the trip also falls back to the leg's
            // flavor-based icon. No accessibility flag is passed on this path.
            val disruptionIcon = trip?.getDisruptionIconFromLeg(
                leg,
                isCancelled
            ) ?: leg.getDisruptionIconByFlavor(isCancelled, isFlavorEnabled)
            // Legs never show the direction; shouldShowDirection keeps its false default.
            return DepartureDataHolder(
                isInThePast = leg.isInThePast,
                isTextBlackAndBold = isTextBlackAndBold,
                isBoldDepartTime = isBoldDepartTime,
                fadeOutWhenPast = fadeOutWhenPast,
                isCancelled = isCancelled,
                motIcon = leg.transitMode.getIcon26(),
                serviceName = ServiceNameDataHolder.fromVibeLeg(leg),
                isHighOccupancy = leg.isHighOccupancy,
                headSign = leg.getFormattedHeadSign(),
                disruptionIcon = disruptionIcon,
                isEarlierOneHour = leg.isEarlierOneHour(),
                textDepartIn = leg.getDepartureTimeString,
                isDepartNow = leg.isNow,
                departTime = leg.getDepartureTimestampPlanned(),
                delayText = leg.formattedDelayTime,
                platformText = leg.getPlatformContent(),
                durationPlanned = leg.getDurationPlanned(),
                isDeparturePlatformChanged = leg.isDeparturePlatformChanged(),
            )
        }
    }
}
