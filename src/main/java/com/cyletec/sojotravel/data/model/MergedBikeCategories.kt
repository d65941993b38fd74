/*
 * Holds one bike category's name, vehicle category, count of available vehicles and pricing, which
 * may be null.
 */
package com.cyletec.sojotravel.data.model

import com.cyletec.model.domain.mobility.Pricing
import com.cyletec.model.domain.mobility.SharedVehicleCategory

data class MergedBikeCategories(
    val name: String,
    val sharedVehicleCategory: SharedVehicleCategory,
    val numVehiclesAvailable: Int,
    val pricing: Pricing?
)
