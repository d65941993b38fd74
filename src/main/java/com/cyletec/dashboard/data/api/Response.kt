/*
 * Maps the JSON fields success, data and error onto properties, with false and empty strings as
 * defaults.
 */
package com.cyletec.dashboard.data.api

import com.google.gson.annotations.SerializedName

data class Response(@SerializedName("success") val isSuccess: Boolean = false,
                    @SerializedName("data") val data: String = "",
                    @SerializedName("error") val error: String = "")
