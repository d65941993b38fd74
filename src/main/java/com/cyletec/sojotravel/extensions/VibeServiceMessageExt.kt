package com.cyletec.sojotravel.extensions

import androidx.annotation.DrawableRes
import com.cyletec.core.common.extensions.getDelayServiceIconByFlavour
import com.cyletec.core.common.extensions.getDisruptionServiceIconByFlavour
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.vibesdk.getHasAnyDelayCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyDisruptionCategory
import com.cyletec.utils.extensions.vibesdk.getHasAnyLiveTickerCategory

/** Returns the icon related to the service message categories, or null if none of them applies.
 * The info icon is returned for information or planned work messages regardless of showInformation. */

@DrawableRes
fun List<VibeServiceMessage>.disruptionIconDepartureDetailByFlavor(
    showInformation: Boolean = false,
    forceDelayIcon: Boolean = false,
    isServiceDisruption: Boolean = false
):
    Int? {
    // Typed as nullable so contains() accepts a message's nullable category; a null category never
    // matches.
    val infoCategories = listOf<VibeServiceMessageCategory?>(
        VibeServiceMessageCategory.INFORMATION,
        VibeServiceMessageCategory.PLANNED_WORK
    )
    // forceDelayIcon only takes effect when isServiceDisruption is false. An empty list with both
    // flags false yields null.
    return when {
        isServiceDisruption -> getDisruptionServiceIconByFlavour()
        getHasAnyDisruptionCategory() || getHasAnyLiveTickerCategory() ||
            getHasAnyDelayCategory() || forceDelayIcon -> getDelayServiceIconByFlavour()
        any {
            infoCategories.contains(it.category)
        } -> R.drawable.icon_disruption_info
        else -> null
    }
}
