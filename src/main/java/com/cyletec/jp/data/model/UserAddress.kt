/*
 * Address record with an optional map position and text forms, mapped to JSON keys by Gson names;
 * language defaults to "en" and the creation time to the moment of construction.
 */
package com.cyletec.jp.data.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class UserAddress(
    @SerializedName("position")
    var location: LatLng?,
    @SerializedName("fullAddress")
    val fullAddress: String?,
    @SerializedName("villageAddress")
    val villageAddress: String?,
    @SerializedName("language")
    var language: String = "en",
    @SerializedName("createDateMillis")
    val createDateMillis: Long = System.currentTimeMillis()
)
