/*
 * Holds an authentication result's error code, message and user-facing description plus an
 * optional token, and exposes the first three through the AuthResult overrides. tokenType
 * classifies the token by its dot count, and tokenValue uses that type to return either the sub
 * field of a parsed JWT or the first dot-separated part of a UID token. The secondary constructor
 * copies only code, message and description, so its token is null and its type is NONE.
 */
package ch.sbb.auth

internal class AuthResponse constructor(val errorCode: Int = 0,
                                        private val error: String? = "",
                                        private val userErrorMessage: String = "",
                                        val token: String? = null,
                                        scopes: ScopeList? = null,
                                        extraInfo: String? = null) : AuthResult {

    override fun getCode(): Int {
        return errorCode
    }

    override fun getMessage(): String? {
        return error
    }

    override fun getDescription(): String {
        return userErrorMessage
    }

    internal constructor(response: AuthResult) : this(response.code, response.message, response.description)

    // The token type is derived from the number of dots in the token
    val tokenType: TokenType
        get() {
            token?.let {
                if (it.isNotEmpty()) {
                    // For example "a.b.c" has two dots and gives JWT; three or more dots give
                    // NONE.
                    return when (it.count { char -> char == '.' }) {
                        0 -> TokenType.RANDOM_TOKEN
                        1 -> TokenType.UID_TOKEN
                        2 -> TokenType.JWT
                        else -> TokenType.NONE
                    }
                }
            }

            return TokenType.NONE
        }

    val tokenValue: String?
        get() {
            val token = token
            return when (tokenType) {
                TokenType.JWT -> {
                    val parsed = JWTToken.parse(token)
                    parsed?.sub
                }
                TokenType.UID_TOKEN -> {
                    // Splits on literal dots and returns the first part, so "u123.x" gives "u123".
                    token?.split(Regex("\\."))?.dropLastWhile { s -> s.isEmpty() }?.toTypedArray()?.get(0)
                }
                else -> null
            }
        }

    enum class TokenType {
        UID_TOKEN, RANDOM_TOKEN, JWT, NONE
    }
}
