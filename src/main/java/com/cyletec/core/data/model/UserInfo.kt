/*
 * Holds a user's profile and contact data as read from JSON with Gson, covering names, gender,
 * postal address, emails, phone numbers, roles, language and account identifiers.
 */
package com.cyletec.core.data.model

import ch.sbb.auth.UserInfoGender
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is nullable because Gson leaves a field null when its key is missing from the
 * JSON. Each explicit SerializedName keeps the JSON key fixed even if the Kotlin property is
 * renamed.
 */
data class UserInfo(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("gender") val gender: UserInfoGender?,
    @SerializedName("contactEmail") val contactEmail: String?,
    @SerializedName("salutation") val salutation: String?,
    @SerializedName("birthdate") val birthdate: Date?,
    @SerializedName("street") val street: String?,
    @SerializedName("zipcode") val zipcode: String?,
    @SerializedName("town") val town: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("tkid") val tkid: String?,
    @SerializedName("spIdPUID") val spIdPUID: String?,
    @SerializedName("displayLanguage") val displayLanguage: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("careOf") val careOf: String?,
    @SerializedName("postbox") val postbox: String?,
    @SerializedName("ckmNumber") val ckmNumber: String?,
    @SerializedName("roles") val roles: List<String>?,
    @SerializedName("authenEmail") val authenEmail: String?,
    @SerializedName("userID") val userID: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("lastDataUpdate") val lastDataUpdate: Date?,
    @SerializedName("contactLandlinePhoneNumber") val contactLandlinePhoneNumber: String?,
    @SerializedName("contactMobilePhoneNumber") val contactMobilePhoneNumber: String?
)
