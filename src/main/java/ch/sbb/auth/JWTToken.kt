/*
 * Reads the claims of a JWT without checking its signature: getPayload splits the token on dots
 * and Base64url-decodes the second segment, and parse maps that JSON text onto this data class
 * with Gson. Empty input, a token with no dot, or JSON that Gson rejects gives an empty string or
 * null rather than an exception.
 */
package ch.sbb.auth

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName

data class JWTToken(
    @SerializedName("sub")
    val sub: String? = null,
    @SerializedName("aud")
    private val aud: String? = null,
    @SerializedName("auth_time")
    private val authTime: Long? = null,
    @SerializedName("iss")
    private val iss: String? = null,
    @SerializedName("exp")
    private val exp: Long? = null,
    @SerializedName("iat")
    private val iat: Long? = null
) {
    companion object {
        /**
         * URL_SAFE decodes the '-' and '_' alphabet that JWT segments use in place of '+' and '/'.
         */
        private fun decodeSegment(segment: String): String = Base64.decode(segment, Base64.URL_SAFE)?.toString(Charsets.UTF_8) ?: ""

        fun getPayload(jwt: String?): String {
            if (jwt.isNullOrEmpty()) {
                return ""
            }
            val segments = jwt.split('.').toTypedArray()

            // A string with no dot splits into one segment and returns ""; "h.p.s" splits into
            // three, and segments[1] is "p".
            if (segments.size < 2) {
                return ""
            }
            return decodeSegment(segments[1])
        }

        fun parse(jwt: String?): JWTToken? {
            val payload = getPayload(jwt)
            var token: JWTToken? = null
            if (payload.isNotEmpty()) {
                try {
                    // Claims that the JSON lacks keep their null defaults.
                    token = Gson().fromJson(payload, JWTToken::class.java)
                } catch (e: JsonSyntaxException) {
                    // Token could not be converted into Token class.
                    // Return null in this case
                }
            }
            return token
        }
    }
}
