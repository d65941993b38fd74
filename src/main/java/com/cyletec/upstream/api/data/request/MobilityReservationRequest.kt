/*
 * Gson-mapped body that books one vehicle category from a provider's start station, charged to the
 * given payment alias.
 */
package com.cyletec.upstream.api.data.request

import com.cyletec.upstream.model.MobilityTransmission
import com.google.gson.annotations.SerializedName

/**
 * Only endTime and endProviderStationId are nullable, and they have no defaults, so callers must
 * pass null explicitly.
 */
data class MobilityReservationRequest(
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("paymentAlias")
    val paymentAlias: String,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    val endTime: String?,
    @SerializedName("vehicleCategoryId")
    val vehicleCategoryId: String,
    @SerializedName("startProviderStationId")
    val startProviderStationId: String,
    @SerializedName("endProviderStationId")
    val endProviderStationId: String?,
    @SerializedName("transmission")
    val transmission: MobilityTransmission,
)
