/*
 * Extension properties on VibeLeg that decide platform labels, warning icons and warning
 * visibility. Several of them return fixed values (false or an empty string), and the platform
 * texts pass straight through to the shared extensions.
 */
package com.cyletec.jp.extensions

import com.cyletec.core.common.extensions.sdk.isEssentialServiceMessage
import com.cyletec.jp.R
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.utils.extensions.vibesdk.arrivalPlatformText
import com.cyletec.utils.extensions.vibesdk.departurePlatformText
import com.cyletec.utils.extensions.vibesdk.hasAnyDelayCategory

val VibeLeg.shouldShowWarningForInformationCategoryByFlavor: Boolean
    get() = false

val VibeLeg.arrivalPlatformTextByFlavor: String
    get() = arrivalPlatformText

val VibeLeg.departurePlatformTextByFlavor: String
    get() = departurePlatformText

/**
 * Falls back to an empty string when the leg has no main service message header.
 */
val VibeLeg.nudgeHeaderPrimary: String
    get() = this.mainSrvMessageHeader ?: ""

val VibeLeg.essentialServiceText: String?
    get() = ""

val VibeLeg.canGenerateServiceIcon: Boolean
    get() = false

val VibeLeg.hasEssentialServiceRunning: Boolean
    get() = false

/**
 * Chooses one icon in priority order: essential service first, then any delay category, then
 * information or planned-work messages. It returns null when there are no transit details or no
 * matching message.
 */
val VibeLeg.stationWarningIcon: Int?
    get() {
        if (isEssentialServiceMessage) {
            return R.drawable.icon_essential_information
        }
        if (hasAnyDelayCategory) {
            return R.drawable.icon_hereandnow_delay
        }
        val serviceMessages = transitDetails?.serviceMessages ?: return null
        if (serviceMessages.any {
                it.category == VibeServiceMessageCategory.INFORMATION ||
                    it.category == VibeServiceMessageCategory.PLANNED_WORK
            }
        ) {
            return R.drawable.icon_disruption_info
        }
        return null
    }

fun VibeLeg.hasStationWarning(hasApiWithEssentialServices: Boolean = false): Boolean {
    // True if any service message is planned work, information or delay; false when transitDetails
    // or its message list is null.
    return transitDetails?.serviceMessages?.any {
        it.category == VibeServiceMessageCategory.PLANNED_WORK ||
            it.category == VibeServiceMessageCategory.INFORMATION ||
            it.category == VibeServiceMessageCategory.DELAY
    } ?: false
}

/**
 * Passes through to isShowWarningForJourneyDetail regardless of the argument.
 */
fun VibeLeg.isShowWarningForJourneyDetailByFlavor(hasApiWithEssentialServices: Boolean = false): Boolean =
    isShowWarningForJourneyDetail
