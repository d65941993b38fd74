/*
 * Gson maps the JSON keys ausweisId and ausstellungsDatum onto sNumber and the integer date.
 */
package ch.sbb.auth

import com.google.gson.annotations.SerializedName

data class SwissPassMobileDataCard(
    @SerializedName("ausweisId")
    val sNumber: String,

    @SerializedName("ausstellungsDatum")
    val date: Int,
)
