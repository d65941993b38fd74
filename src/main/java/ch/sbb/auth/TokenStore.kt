/*
 * Persists an OIDC Token as JSON encrypted with a symmetric key generated on each save. The
 * ciphertext goes into BaseTokenStore's preferences, along with the key encrypted by the keystore
 * cipher under the store's alias. Construction migrates tokens from an older layout and then
 * deletes those entries. The older layout holds metadata JSON plus separately keystore-encrypted
 * access and refresh tokens under prefixed keys. Without a keystore, saving keeps the encrypted
 * token and its key in memory, but only on non-emulator, non-debuggable builds. getTokens reads
 * preferences first and falls back to memory. saveTokens, clearStorage and getTokens are
 * synchronized on the instance.
 */
package ch.sbb.auth

import android.content.Context
import androidx.core.content.edit
import ch.sbb.auth.CryptoHelper.CipherKey
import ch.sbb.auth.CryptoHelper.EncryptedData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.slf4j.LoggerFactory
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException

internal class TokenStore @Throws(IllegalArgumentException::class) constructor(context: Context, keyStoreAlias: String) : BaseTokenStore(context, keyStoreAlias) {
    /**
     * The first three names belong to the old layout and are read with getKeyPrefix().
     * oidcTokenKey and cipherKeyName form the current layout and are stored without a prefix.
     */
    private val accessTokenKey = "access_token"
    private val refreshTokenKey = "refresh_token"
    private val tokenMetadataKey = "token_metadata"
    private val oidcTokenKey = "oidc_token"
    private val cipherKeyName = "cipher_key"

    /**
     * This pair is set together in saveTokens and cleared together. loadFromMemory needs both to
     * be non-null.
     */
    private var memoryKey: CipherKey? = null
    private var memoryToken: EncryptedData? = null

    init {
        // Migration runs during construction. A SecurityException in loadTokens here resets the
        // keystore and the current storage.
        restoreTokens()
    }


    private fun clearMemory() {
        memoryToken = null
        memoryKey = null
    }

    @Synchronized
    private fun removeStoredTokens() {
        getPreferences().edit {
            // Removes only the old prefixed entries; the current layout is untouched.
            remove(getKeyPrefix() + tokenMetadataKey)
            remove(getKeyPrefix() + accessTokenKey)
            remove(getKeyPrefix() + refreshTokenKey)
        }
    }

    private fun loadFromMemory(): Token? {
        var token: Token? = null
        // Returns null when either memory value is missing or decryption fails.
        if (memoryToken != null && memoryKey != null) {
            try {
                val jsonToken = CryptoHelper.decrypt(memoryToken!!, memoryKey!!)
                token = Gson().fromJson(jsonToken, Token::class.java)
            } catch (e: UnsupportedEncodingException) {
                // Regardless of the error, we return a "null" token
            } catch (e: GeneralSecurityException) {
                // Regardless of the error, we return a "null" token
            }
        }
        return token
    }

    private fun canUseMemoryStore(): Boolean {
        // The in-memory fallback is allowed only on a physical device running a non-debuggable
        // build.
        return !DeviceUtils.isRunningOnEmulator() && !DeviceUtils.isDebuggable(getContext())
    }

    @Synchronized
    private fun loadTokens(): Token? {
        var token: Token? = null

        try {
            // Without a keystore the old entries cannot be decrypted, so an empty Token is
            // returned.
            if (isKeyStoreAvailable()) {
                // Load tokens stored in the old format (separate prefixed entries)
                val tokenJson = getPreferences().getString(getKeyPrefix() + tokenMetadataKey, null)
                if (!tokenJson.isNullOrEmpty()) {
                    val accessToken = getKeyStoreCipher().decrypt(getPreferences().getString(getKeyPrefix() + accessTokenKey, null), getKeyStoreAlias())
                    // The refresh token is decrypted only when the access token decrypts to a
                    // non-empty string.
                    if (accessToken.isNotEmpty()) {
                        val refreshToken = getKeyStoreCipher().decrypt(getPreferences().getString(getKeyPrefix() + refreshTokenKey, null), getKeyStoreAlias())
                        try {
                            token = BaseTokenStore.JsonConverter.getGson().fromJson(tokenJson, Token::class.java)

                            token?.let {
                                // The metadata JSON supplies the other fields, and copy puts the
                                // decrypted access and refresh tokens in place.
                                token = it.copy(accessToken = accessToken, refreshToken = refreshToken)
                            }
                        } catch (e: JsonSyntaxException) {
                            LOG.error("Unable to load token: json conversion", e)
                        }
                    }
                }
            }
        } catch (e: SecurityException) {
            LOG.error("Loading of tokens failed: ", e)
            reset()
        }
        // Never returns null. When nothing is loaded, the result is an empty Token(), so
        // restoreTokens decides on its fields.
        return if (null == token) Token() else token
    }

    private fun restoreTokens() {
        val token = loadTokens()
        // Migration happens only when both tokens are non-empty. Otherwise the old entries stay in
        // place.
        if (!token?.accessToken.isNullOrEmpty() && !token?.refreshToken.isNullOrEmpty()) {
            // Only store these on success:
            saveTokens(token)
            // Remove the old format once migrated:
            removeStoredTokens()
        }
    }

    @Synchronized
    fun saveTokens(token: Token?) {
        // A null token is logged and ignored; the existing storage stays unchanged.
        if (null == token) {
            LOG.error("Unable to save tokens: supplied tokens invalid.")
            return
        }

        try {
            // Convert the token to JSON
            var cipherKey: CipherKey? = null
            val tokenJSON = Gson().toJson(token)

            // Generate a symmetric key and encrypt the JSON data containing the token
            cipherKey = CryptoHelper.generateKey()
            val encryptedToken = CryptoHelper.encrypt(tokenJSON, cipherKey)

            if (isKeyStoreAvailable()) {
                getPreferences().edit {
                    putString(oidcTokenKey, encryptedToken.toString())
                    // The key is stored as its string form, encrypted by the keystore cipher.
                    // getTokens reverses this with keyFromString.
                    putString(cipherKeyName, getKeyStoreCipher().encrypt(cipherKey.toString(), getKeyStoreAlias()))
                }
            } else {
                if (canUseMemoryStore()) {
                    LOG.warn("KeyStore not available. Only able to keep token temporarily.")
                    memoryKey = cipherKey
                    memoryToken = encryptedToken
                } else {
                    LOG.error("KeyStore not available. In memory store is not safe. Cannot save tokens")
                    // Clearing memory ensures an earlier in-memory token does not outlive a save
                    // that could not be stored.
                    clearMemory()
                }
            }
        } catch (e: Exception) {
            // Security and encoding errors reset the keystore and the storage; any other exception
            // is rethrown.
            when (e) {
                is SecurityException, is GeneralSecurityException, is UnsupportedEncodingException -> {
                    LOG.error("Unable to save tokens: ${e.message}")
                    reset()
                }
                else -> throw e
            }
        }
    }

    @Synchronized
    fun clearStorage() {
        clearMemory()

        getPreferences().edit {
            remove(oidcTokenKey)
            remove(cipherKeyName)
        }
    }

    fun reset() {
        // The keystore is reset before the stored entries are removed. This method itself is not
        // synchronized.
        resetKeyStore()
        clearStorage()
    }

    @Synchronized
    fun getTokens(): Token? {
        val encodedToken = getPreferences().getString(oidcTokenKey, null)
        val cipherString = getPreferences().getString(cipherKeyName, null)

        // If either entry is missing, the result comes from memory. That is null unless a save
        // without a keystore stored a token there.
        if (!encodedToken.isNullOrEmpty() && !cipherString.isNullOrEmpty()) {
            if (!isKeyStoreAvailable()) {
                LOG.warn("Keystore is not available")
                return loadFromMemory()
            }
            try {
                // This reverses saveTokens: the keystore cipher first recovers the symmetric key,
                // which then decrypts the token JSON.
                val cipherKey = CryptoHelper.keyFromString(getKeyStoreCipher().decrypt(cipherString, getKeyStoreAlias()))
                val jsonToken = CryptoHelper.decrypt(EncryptedData(encodedToken), cipherKey)

                val token = Gson().fromJson(jsonToken, Token::class.java)


                return token
            } catch (e: Exception) {
                try {
                    // A SecurityException rethrown by the else branch is caught by the enclosing
                    // catch and also falls back to memory. Any other exception type propagates to
                    // the caller.
                    when (e) {
                        is UnsupportedEncodingException, is GeneralSecurityException, is IllegalArgumentException -> {
                            LOG.error("Could not decrypt token: ${e.message}")
                            // Try to load from memory
                            return loadFromMemory()
                        }
                        else -> throw e
                    }

                } catch (e: SecurityException) {
                    LOG.error("SecurityException: ${e.message}")
                    return loadFromMemory()
                }
            }
        } else {
            return loadFromMemory()
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(TokenStore::class.java)
    }
}
