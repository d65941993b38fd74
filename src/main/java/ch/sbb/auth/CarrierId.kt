package ch.sbb.auth

import com.google.gson.annotations.SerializedName

/**
 * Id of the device carrying the mobile card, as the mobile-card backend assigns it.
 */
data class CarrierId(@SerializedName("carrierId") val value: String? = null)
