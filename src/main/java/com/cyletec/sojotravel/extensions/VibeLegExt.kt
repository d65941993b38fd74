/*
 * Maps a journey leg's departure delay and its transit service-message categories to a drawable
 * resource id for a status icon. It also exposes a platform-visibility flag for the leg.
 */
package com.cyletec.sojotravel.extensions

import androidx.annotation.DrawableRes
import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.vibesdk.getHasAnyDelayCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyDisruptionCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyInformationCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyLiveTickerCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyPlannedWorkCategory
import com.cyletec.utils.extensions.vibesdk.isDepartureDelayed

/**
 * This is true for every leg, whatever its mode of transport.
 */
val VibeLeg.allowShowingPlatformByMoT: Boolean
    get() = true

/** Returns the icon related to the service message category, or
 * null if there is no any service message */
@DrawableRes
fun VibeLeg.getDisruptionIconByFlavor(
    isServiceDisruption: Boolean = false,
    showInformation: Boolean = false
): Int? {
    // Branches are checked in order and the first match wins, so a delay or disruption icon always
    // beats the info icon.
    return when {
        // A service disruption outranks every delay or message category on the leg.
        isServiceDisruption -> getDisruptionServiceIconByFlavour()
        // When transitDetails is null, each `== true` check is false, so only a departure delay
        // can select the delay icon. Information or planned-work messages give the info icon only
        // when showInformation is set.
        isDepartureDelayed() ||
            transitDetails?.getHasAnyDelayCategory() == true ||
            transitDetails?.getHasAnyDisruptionCategory() == true ||
            transitDetails?.getHasAnyLiveTickerCategory() == true -> getDelayServiceIconByFlavour()
        (transitDetails?.getHasAnyInformationCategory() == true ||
            transitDetails?.getHasAnyPlannedWorkCategory() == true) &&
            showInformation -> R.drawable.icon_disruption_info
        else -> null
    }
}
