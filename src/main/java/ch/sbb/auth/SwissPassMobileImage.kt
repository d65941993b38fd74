/*
 * Gson model of a photo as an id and its data.
 */
package ch.sbb.auth

import com.google.gson.annotations.SerializedName

data class SwissPassMobileImage(
    @SerializedName("photoId") val photoId: String? = null,
    @SerializedName("photoData") val photoData: String? = null
)
