/*
 * Wraps a TariffCategory with an optional transmission, vehicle category and vehicle, plus an
 * availability flag that defaults to true.
 */
package com.cyletec.upstream.api.data.model

import com.cyletec.model.domain.mobility.Pricing
import com.cyletec.model.domain.mobility.TariffCategory
import com.cyletec.upstream.api.data.response.Vehicle
import com.cyletec.upstream.model.MobilityTransmission

data class MobilityTariffCategory(
    val category: TariffCategory,
    val transmission: MobilityTransmission? = null,
    val vehicleCategoryId: String? = null,
    val vehicle: Vehicle? = null,
    val available: Boolean = true
) {
    /**
     * Read once from category at construction; as body properties these three are left out of the
     * data class's equals, hashCode and toString.
     */
    val numVehiclesTotal: Int = category.numVehiclesTotal
    val numVehiclesAvailable: Int = category.numVehiclesAvailable
    val pricing: Pricing = category.pricing
}
