/*
 * Looks up a count-aware vehicle category label from a plurals resource named after the receiver
 * string.
 */
package com.cyletec.sojotravel.extensions

import com.cyletec.sojotravel.MainApplication
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.getString
import java.util.Locale

fun String.getSharedVehicleCategoryName(count: Int): String {
    val context = MainApplication.application.applicationContext
    // Maps "E-Scooter" to the name vehicle_category_escooter.
    val categoryName = replace("_", "")
        .replace("-", "")
        .toLowerCase(Locale.getDefault())
    val resource =
        context.resources?.getIdentifier("vehicle_category_$categoryName", "plurals", context.packageName)
            ?: 0

    // getIdentifier returns 0 when no such resource exists, giving the unknown label.
    return if (resource == 0) {
        R.string.vehicle_category_unknown.getString()
    } else {
        context.resources.getQuantityString(resource, count).format(count)
    }
}
