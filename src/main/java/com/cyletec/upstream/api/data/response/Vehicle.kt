/*
 * Pairs a name with a provider vehicle id, both mapped by Gson.
 */
package com.cyletec.upstream.api.data.response

import com.google.gson.annotations.SerializedName

data class Vehicle(
    @SerializedName("name")
    val name: String,
    @SerializedName("providerVehicleId")
    val providerVehicleId: String
)
