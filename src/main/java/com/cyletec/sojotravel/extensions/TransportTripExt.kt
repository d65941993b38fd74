/*
 * Chooses the disruption icon resource for a transport trip, combining the trip's stop states and
 * service messages with the delay of a given departure or leg. Both functions check causes in the
 * same priority order, and forceAsDisruption skips them all in favour of the disruption icon.
 */
package com.cyletec.sojotravel.extensions

import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.core.common.extensions.sdk.getHasCancelledStop
import com.cyletec.core.common.extensions.sdk.getHasNotServicedStop
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeTransportTrip
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.vibesdk.isDepartureDelayed
import com.cyletec.utils.extensions.vibesdk.getHasAnyDelayCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyDisruptionCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyInformationCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyLiveTickerCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyPlannedWorkCategory
import com.cyletec.utils.extensions.vibesdk.isDepartureDelayed

fun VibeTransportTrip.getDisruptionIconFromDeparture(
    departure: Departure,
    isDelayIconOnly: Boolean = false,
    forceAsDisruption: Boolean = false,
) = if (!forceAsDisruption) {

    // First match wins, so any cancelled stop gives the disruption icon even if the departure is
    // also delayed. Unlike disruptionIconListDepartureByFlavor, information or planned-work
    // messages return the info icon with no further flag.
    when {
        stopList.getHasCancelledStop() -> getDisruptionServiceIconByFlavour()
        departure.isDepartureDelayed() -> getDelayServiceIconByFlavour()
        stopList.getHasNotServicedStop() ||
                serviceMessages.getHasAnyDisruptionCategory() ||
                serviceMessages.getHasAnyLiveTickerCategory() ||
                serviceMessages.getHasAnyDelayCategory() -> {
            getDelayServiceIconByFlavour()
        }
        serviceMessages.getHasAnyInformationCategory() || serviceMessages.getHasAnyPlannedWorkCategory() -> {
            R.drawable.icon_disruption_info
        }
        else -> null
    }

} else {

    // Returned without looking at the stops, messages or departure.
    getDisruptionServiceIconByFlavour()

}

fun VibeTransportTrip.getDisruptionIconFromLeg(
    leg: VibeLeg,
    forceAsDisruption: Boolean = false,
) = if (!forceAsDisruption) {

    // Same order as for a departure, but the delay check uses the leg's own departure delay
    // instead.
    when {
        stopList.getHasCancelledStop() -> getDisruptionServiceIconByFlavour()
        leg.isDepartureDelayed() -> getDelayServiceIconByFlavour()
        // A stop that was not serviced is shown with the delay icon, not the disruption icon.
        stopList.getHasNotServicedStop() ||
                serviceMessages.getHasAnyDelayCategory() ||
                serviceMessages.getHasAnyDisruptionCategory() ||
                serviceMessages.getHasAnyLiveTickerCategory() -> getDelayServiceIconByFlavour()
        serviceMessages.getHasAnyInformationCategory() || serviceMessages.getHasAnyPlannedWorkCategory() -> {
            R.drawable.icon_disruption_info
        }
        else -> null
    }

} else {

    getDisruptionServiceIconByFlavour()

}
