/*
 * Holds six string fields of a mobile data record; Gson maps each field to the JSON key named in
 * its SerializedName annotation, which matches the property name.
 */
package ch.sbb.auth

import com.google.gson.annotations.SerializedName

data class SwissPassMobileData(
    @SerializedName("lastname")
    val lastname: String,

    @SerializedName("firstname")
    val firstname: String,

    @SerializedName("birthday")
    val birthday: String,

    @SerializedName("gender")
    val gender: String,

    @SerializedName("baseCardNumber")
    val baseCardNumber: String,

    @SerializedName("customerNumber")
    val customerNumber: String
)
