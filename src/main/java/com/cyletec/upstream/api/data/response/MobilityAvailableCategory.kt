/*
 * Gson-mapped response entry for one provider's vehicle category, listing the stations it can
 * start from; its ids match the fields of a reservation request.
 */
package com.cyletec.upstream.api.data.response

import com.cyletec.upstream.model.MobilityTransmission
import com.google.gson.annotations.SerializedName

/**
 * startStations is read from the JSON key startQuantities, not from a key of its own name.
 */
data class MobilityAvailableCategory(
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("vehicleCategoryId")
    val vehicleCategoryId: String,
    @SerializedName("providerTariffCategory")
    val providerTariffCategory: String,
    @SerializedName("transmission")
    val transmission: MobilityTransmission,
    @SerializedName("startQuantities")
    val startStations: List<Station>,
) {
    /**
     * count and vehicles are nullable, so either may be missing for a station.
     */
    data class Station(
        @SerializedName("count")
        val count: Int?,
        @SerializedName("providerStationId")
        val stationId: String,
        @SerializedName("vehicles")
        val vehicles: List<Vehicle>?,
    )
}
