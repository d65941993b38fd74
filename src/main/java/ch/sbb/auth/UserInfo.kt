package ch.sbb.auth

import com.google.gson.annotations.SerializedName

/**
 * Claims of the sign-in service's user info endpoint, as UserInfoResult carries them.
 */
data class UserInfo(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("gender") val gender: UserInfoGender? = null,
    @SerializedName("contactEmail") val contactEmail: String? = null,
    @SerializedName("salutation") val salutation: String? = null,
    @SerializedName("street") val street: String? = null,
    @SerializedName("zipcode") val zipcode: String? = null,
    @SerializedName("town") val town: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("tkid") val tkid: String? = null,
    @SerializedName("spIdPUID") val spIdPUID: String? = null,
    @SerializedName("displayLanguage") val displayLanguage: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("careOf") val careOf: String? = null,
    @SerializedName("postbox") val postbox: String? = null,
    @SerializedName("ckmNumber") val ckmNumber: String? = null,
    @SerializedName("roles") val roles: List<String>? = null,
    @SerializedName("authenEmail") val authenEmail: String? = null,
    @SerializedName("userID") val userID: String? = null,
    @SerializedName("mobile") val mobile: String? = null
)
