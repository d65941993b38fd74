package com.cyletec.rhbooking.data.model.api.request

import com.google.gson.annotations.SerializedName

/**
 * The passenger sent in a create request: name and e-mail from the user's profile, phone from the
 * app's preferences.
 */
data class BookingPersonRequest(
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?
)
