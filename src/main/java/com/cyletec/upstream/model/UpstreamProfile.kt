package com.cyletec.upstream.model

import com.google.gson.annotations.SerializedName

/**
 * The current user's profile as the booking backend returns it from GET profile.
 */
data class UpstreamProfile(
    @SerializedName("id") val id: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("email") val email: String?
)
