/*
 * Extension helpers that pick disruption icons, platform text and platform text colours for a
 * Departure, and let a departures request start from a stop. The icon helpers check the
 * departure's transit-detail categories in a fixed priority order, so the first matching branch
 * decides the result.
 */
package com.cyletec.sojotravel.extensions

import android.widget.TextView
import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.model.domain.routing.Departure
import com.cyletec.model.domain.routing.DeparturesRequest
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.vibesdk.getDeparturePlatformText
import com.cyletec.sojotravel.extensions.vibesdk.isCancelled
import com.cyletec.sojotravel.extensions.vibesdk.isDepartEqualOrAfterOneHour
import com.cyletec.sojotravel.extensions.vibesdk.isInThePast
import com.cyletec.sojotravel.extensions.vibesdk.isPlatformChange
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.vibesdk.getHasAnyDelayCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyDisruptionCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyInformationCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyLiveTickerCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyPlannedWorkCategory

/**
 * An explicit service disruption overrides every category check. Information or planned-work
 * messages yield the info icon only when isDisableCloudDepartures is true, otherwise null, as does
 * a departure with no matching category.
 */
fun Departure.disruptionIconListDepartureByFlavor(
    isDelayIconOnly: Boolean = false,
    isServiceDisrupted: Boolean = false,
    isDisableCloudDepartures: Boolean = false,
) = when {
    isServiceDisrupted -> getDisruptionServiceIconByFlavour()
    transitDetails.getHasAnyDisruptionCategory() || transitDetails.getHasAnyLiveTickerCategory() || transitDetails.getHasAnyDelayCategory() -> {
        getDelayServiceIconByFlavour()
    }
    transitDetails.getHasAnyInformationCategory() || transitDetails.getHasAnyPlannedWorkCategory() -> {
        if (isDisableCloudDepartures) R.drawable.icon_disruption_info else null
    }
    else -> null
}
/**
 * Sets the request's origin to the stop id and returns the same builder so calls can be chained.
 */
fun DeparturesRequest.Builder.fromStop(stop: Stop): DeparturesRequest.Builder {
    fromId(stop.id)
    return this
}

val Departure.departurePlatformByFlavor: String?
    get() = getDeparturePlatformText()

/**
 * Disruption categories win over delay ones; information and planned-work categories give null
 * here.
 */
val Departure.disruptionIconListDeparture: Int?
    get() {
        return when {
            transitDetails.getHasAnyDisruptionCategory() -> getDisruptionServiceIconByFlavour()
            transitDetails.getHasAnyDelayCategory() -> getDelayServiceIconByFlavour()
            else -> null
        }
    }

fun TextView.getFormattedDelayTime(delayText: String?) {
    this.text = delayText
}

/**
 * Branch order sets precedence: a cancelled departure that is already in the past is shown silver,
 * not scarlet.
 */
val Departure.platformTextColor: Int
    get() {
        return getColorResource(
            when {
                isInThePast() -> R.color.colorSilver
                isCancelled() -> R.color.colorScarlet
                isPlatformChange() -> R.color.colorRedDark
                else -> R.color.colorBoulder
            }
        )
    }

/**
 * True only when both isDepartEqualOrAfterOneHour and isPlatformChange hold.
 */
fun Departure.isSupportPlatformChangedTextColor() = isDepartEqualOrAfterOneHour() && isPlatformChange()
