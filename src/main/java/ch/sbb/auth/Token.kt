/*
 * Gson model of an OAuth-style token response that maps the snake_case JSON keys to properties.
 */
package ch.sbb.auth

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an instance built without a timestamp records its creation
 * time.
 */
data class Token(
  @SerializedName("access_token")
  val accessToken: String? = "",

  @SerializedName("token_type")
  val tokenType: String? = "",

  @SerializedName("expires_in")
  val expiresInSeconds: Long? = 0,

  @SerializedName("refresh_token")
  val refreshToken: String? = "",

  @SerializedName("scope")
  val scope: String? = "",

  @SerializedName("timestamp")
  val timestampMillis: Long? = System.currentTimeMillis(),

  @SerializedName("id_token")
  val idToken: String? = ""
)
