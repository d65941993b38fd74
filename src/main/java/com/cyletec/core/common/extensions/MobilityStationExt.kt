/*
 * Gives any casing of "publibike" the fixed display name "PubliBike", lowercases and capitalises
 * other service names with the UK locale, and returns null for a missing name.
 */
package com.cyletec.core.common.extensions

import android.annotation.SuppressLint
import com.cyletec.model.domain.mobility.MobilityServicePoint
import java.util.Locale

@SuppressLint("DefaultLocale")
fun getNormalizedName(servicePoint: MobilityServicePoint?): String? =
    if (servicePoint?.mobilityService?.name.equals("publibike", true)) {
        "PubliBike"
    } else {
        servicePoint?.mobilityService?.name?.toLowerCase(Locale.UK)?.capitalize()
    }
