/*
 * Holds a partner id and a vehicle id under matching Gson JSON keys.
 */
package com.cyletec.upstream.model

import com.google.gson.annotations.SerializedName

data class UpstreamHonk(
    @SerializedName("partnerId")
    val partnerId: String,
    @SerializedName("vehicleId")
    val vehicleId: String
)
