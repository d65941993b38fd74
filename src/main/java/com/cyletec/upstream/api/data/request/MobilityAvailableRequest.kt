/*
 * Gson-mapped body that asks the listed providers for vehicles available from a start point and
 * time.
 */
package com.cyletec.upstream.api.data.request

import com.google.gson.annotations.SerializedName

/**
 * The end coordinates and end time default to null, so callers may give only a start.
 */
data class MobilityAvailableRequest(
    @SerializedName("providerIds")
    val providerIds: List<String>,
    @SerializedName("startLat")
    val startLat: Double,
    @SerializedName("startLng")
    val startLng: Double,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endLat")
    val endLat: Double? = null,
    @SerializedName("endLng")
    val endLng: Double? = null,
    @SerializedName("endTime")
    val endTime: String? = null,
)
