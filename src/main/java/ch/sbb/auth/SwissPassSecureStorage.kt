package ch.sbb.auth

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The alias passed in gets a fixed suffix, e.g. "abc" becomes "abcswisspassmobile". The other
 * stores using the same base alias therefore get a separate KeyStore key.
 */
class SwissPassSecureStorage(context: Context, keyStoreAlias: String) : BaseTokenStore(context, keyStoreAlias + keyStoreAliasSuffix) {

    /**
     * Saves the image to disk
     *
     * @param customerImageString Customer image data to store
     */
    @Synchronized
    private fun saveImageFile(customerImageString: String?) {
        // A null or empty image leaves any earlier file in place rather than deleting it.
        if (customerImageString.isNullOrEmpty()) {
            return
        }

        try {
            // MODE_PRIVATE overwrites an existing file, so only the most recent image is kept.
            val outputStreamWriter = OutputStreamWriter(context.openFileOutput(imageFileName, Context.MODE_PRIVATE))
            outputStreamWriter.use { it.write(customerImageString) }
        } catch (e: IOException) {
            logger.error("Could not save image: message: " + e.message + ", cause: " + e.cause, e)
        }
    }

    /**
     * Deletes the image file from disk if it exists
     */
    @Synchronized
    private fun deleteImageFile() {
        val file = File(context.filesDir, imageFileName)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Reads the image from disk
     *
     * @return The stored image data, or null if there is none
     */
    @Synchronized
    private fun readImageFile(): String? {
        try {
            if (File(context.filesDir, imageFileName).exists()) {
                val buffer = CharArray(1024)
                val stringBuilder = StringBuilder()
                val inputStreamReader = InputStreamReader(context.openFileInput(imageFileName))
                inputStreamReader.use {
                var count = inputStreamReader.read(buffer)
                // read returns -1 at end of stream, which ends the loop.
                while (count > 0) {
                    stringBuilder.append(buffer, 0, count)
                    count = inputStreamReader.read(buffer)
                }
                }
                return stringBuilder.toString()
            }
        } catch (e: IOException) {
            logger.error("Could not open image: message: " + e.message + ", cause: " + e.cause, e)
        }
        return null
    }

    /**
     * Stores the [SwissPassMobileSecurityElement], if [SwissPassMobileSecurityElement.getCustomer] is not `Null`, a encryption key
     * is generated and will be stored. The customerImage, if existing will be saved to disk, the security element itself will only be stored
     * without the photo data string. It does not store the security element if the access is denied by the KeyStore.
     *
     * @param element The [SwissPassMobileSecurityElement] to store.
     */
    fun saveSecurityElement(element: SwissPassMobileSecurityElement) {
        // Locks the same monitor as the @Synchronized methods, so the image file and the
        // preference writes from one save are not interleaved with other calls.
        synchronized(this) {
            logger.info("Saving securityElement")

            // Mutates the element passed in. Its photo data goes to the file, and only the photo
            // without data is kept for the JSON.
            val customerImage = element.photo
            if (customerImage != null) {
                saveImageFile(customerImage.photoData)
                element.photo = customerImage.copy(photoData = null)
            } else {
                // Without a new photo, the photoId from the stored metadata, if any was saved, is
                // carried over.
                val swissPassStorage = loadSecurityElementMetadata()
                val image = swissPassStorage?.photo
                if (image != null) {
                    element.photo = SwissPassMobileImage(image.photoId)
                }
            }

            try {
                if (isKeyStoreAvailable()) {
                    val elementJson = JsonConverter.instance().toJson(element)
                    // Each save uses a new key. That key is encrypted with the KeyStore key and
                    // stored next to the ciphertext, so both entries must be replaced together.
                    val key = CryptoHelper.generateKey()
                    val encryptedElement = CryptoHelper.encrypt(elementJson, key)

                    // The encrypted element is written only when a customer is present. The
                    // metadata below is written either way, so it can be newer than the encrypted
                    // element.
                    if (element.customer != null) {
                        val securityElementEditor = preferences().edit()
                        securityElementEditor.putString(keyPrefix() + securityElementKey, encryptedElement.toString())
                        securityElementEditor.putString(keyPrefix() + securityKeyPrefKey, encryptor().encrypt(key.toString(), keyStoreKey()))
                        securityElementEditor.apply()
                    }
                    val storedElement = element.copyOnlyMetadata()
                    preferences().edit()
                        .putString(keyPrefix() + securityElementMetadataKey, JsonConverter.instance().toJson(storedElement))
                        .apply()
                } else {
                    logger.error("KeyStore is not available, cannot save securityelement")
                }
            } catch (e: Exception) {
                // KeyStore or cipher failures wipe the key and all card data. Any other exception
                // reaches the caller.
                if (e is SecurityException || e is GeneralSecurityException || e is UnsupportedEncodingException) {
                    logger.error("Saving of securityElement failed: message: " + e.message + ", cause: " + e.cause, e)
                    clearSecurityData()
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Stores the [CarrierId], encrypts it with the KeyStore key.
     *
     * @param carrierId The [CarrierId] to store
     */
    @Synchronized
    fun saveCarrierId(carrierId: CarrierId?) {
        logger.info("Store carrierId")
        if (carrierId == null) {
            logger.error("Unable to save carrierId: invalid input.")
            return
        }

        try {
            if (isKeyStoreAvailable()) {
                val encryptedCarrierId = encryptor().encrypt(carrierId.value, keyStoreKey())
                preferences().edit().putString(keyPrefix() + carrierIdKey, encryptedCarrierId).apply()
            } else {
                logger.error("KeyStore not available, cannot save carrierid")
            }
        } catch (e: SecurityException) {
            logger.error("Saving of carrierId failed: message: " + e.message + ", cause: " + e.cause, e)
            clearSecurityData()
        }
    }

    /**
     * Saves the [VirtualCardId], encrypts it to key with the KeyStore key.
     *
     * @param virtualCardId The [VirtualCardId] to store
     */
    @Synchronized
    fun saveVirtualCardId(virtualCardId: VirtualCardId?) {
        logger.info("Store virtualCardId")
        if (virtualCardId == null) {
            logger.error("Unable to save virtualCardId: invalid input.")
            return
        }

        try {
            if (isKeyStoreAvailable()) {
                val encryptedVirtualCardId = encryptor().encrypt(virtualCardId.virtualCardId, keyStoreKey())
                preferences().edit().putString(keyPrefix() + virtualCardIdKey, encryptedVirtualCardId).apply()
            } else {
                logger.error("KeyStore not available, cannot store virtualcard")
            }
        } catch (e: SecurityException) {
            logger.error("Saving of virtualCardId failed: message: " + e.message + ", cause: " + e.cause, e)
            clearSecurityData()
        }
    }

    @Synchronized
    fun setAgbAccepted(agbAccepted: Boolean) {
        preferences().edit().putBoolean(keyPrefix() + agbAcceptedKey, agbAccepted).apply()
    }

    @Synchronized
    fun setInfoDialogAccepted(infoDialogAccepted: Boolean) {
        preferences().edit().putBoolean(keyPrefix() + infoDialogAcceptedKey, infoDialogAccepted).apply()
    }

    /**
     * Wipes all SwissPass data from the Storage and deletes the local image file.
     */
    @Synchronized
    fun deleteSwissPassData() {
        logger.info("Deleting SwissPass data")

        // The accepted-AGB and info-dialog flags are not removed, so they survive a wipe.
        deleteImageFile()
        val editor = preferences().edit()
        editor.remove(keyPrefix() + virtualCardIdKey)
        editor.remove(keyPrefix() + carrierIdKey)
        editor.remove(keyPrefix() + securityKeyPrefKey)
        editor.remove(keyPrefix() + securityElementKey)
        editor.remove(keyPrefix() + securityElementMetadataKey)
        editor.apply()
    }

    /**
     * Deletes the KeyStore key and all SwissPass data
     */
    fun clearSecurityData() {
        // The KeyStore key is deleted first. Any remaining ciphertext could no longer be decrypted
        // anyway.
        deleteKeyStoreKey()
        deleteSwissPassData()
    }

    /**
     * Removes the virtual card id and the carrier id but keeps the security element
     */
    @Synchronized
    fun inactivateSwissPassData() {
        // The security element, its key, the metadata and the image file are all kept.
        logger.info("Inactivate SwissPass data")
        val editor = preferences().edit()
        editor.remove(keyPrefix() + virtualCardIdKey)
        editor.remove(keyPrefix() + carrierIdKey)
        editor.apply()
    }

    @Synchronized
    fun isAgbAccepted(): Boolean {
        return preferences().getBoolean(keyPrefix() + agbAcceptedKey, false)
    }

    @Synchronized
    fun isInfoDialogAccepted(): Boolean {
        return preferences().getBoolean(keyPrefix() + infoDialogAcceptedKey, false)
    }

    /**
     * Decrypts and loads the [CarrierId] from KeyStorage.
     *
     * @return The stored [CarrierId], null if none is stored, or an empty [CarrierId] if it could not be loaded
     */
    @Synchronized
    fun loadCarrierId(): CarrierId? {
        val encryptedCarrierId = preferences().getString(keyPrefix() + carrierIdKey, null)
        // A stored empty string counts as nothing stored.
        if (encryptedCarrierId.isNullOrEmpty()) {
            return null
        }

        try {
            if (isKeyStoreAvailable()) {
                return CarrierId(encryptor().decrypt(encryptedCarrierId, keyStoreKey()))
            } else {
                logger.error("KeyStore not available, cannot load carrierid")
            }
        } catch (e: SecurityException) {
            logger.error("Could not decrypt carrierId: message: " + e.message + ", cause: " + e.cause, e)
            clearSecurityData()
        }
        // An empty CarrierId means the value exists but could not be read (KeyStore unavailable or
        // decryption failed). That is different from null, which means nothing is stored.
        return CarrierId()
    }

    /**
     * Loads the [SwissPassMobileSecurityElement], the customerImage is loaded if set to not `Null`, else null.
     *
     * @return The element if saved and valid, else Null
     */
    @Synchronized
    fun loadSecurityElement(): SwissPassMobileSecurityElement? {
        val encryptedSecurityElementJson = preferences().getString(keyPrefix() + securityElementKey, null)
        val encryptedKey = preferences().getString(keyPrefix() + securityKeyPrefKey, null)
        // Both the ciphertext and its wrapped key are needed. If either is missing, the element
        // cannot be decrypted.
        if (encryptedSecurityElementJson.isNullOrEmpty() || encryptedKey.isNullOrEmpty()) {
            logger.info("Load securityElement empty input")
            return null
        }

        try {
            if (isKeyStoreAvailable()) {
                try {
                    val key = CryptoHelper.parseCipherKey(encryptor().decrypt(encryptedKey, keyStoreKey()))
                    val elementJson = CryptoHelper.decrypt(CryptoHelper.EncryptedData(encryptedSecurityElementJson), key)
                    val element = JsonConverter.instance().fromJson(elementJson, SwissPassMobileSecurityElement::class.java)
                    // Image is stored within a local file, not in SharedPreferences
                    val imageData = readImageFile()
                    val photoId = element.photo?.photoId
                    element.photo = SwissPassMobileImage(photoId, imageData)
                    return element
                } catch (e: Exception) {
                    // Decryption or parse errors only return null and keep the stored data. A
                    // SecurityException from the KeyStore, caught below, wipes everything.
                    if (e is UnsupportedEncodingException || e is GeneralSecurityException || e is IllegalArgumentException) {
                        logger.error("Could not decrypt token: message: " + e.message + ", cause: " + e.cause, e)
                        return null
                    } else {
                        throw e
                    }
                }
            } else {
                logger.error("KeyStore not available, load securityElement failed")
            }
        } catch (e: SecurityException) {
            logger.error("Could not load securityElement: message: " + e.message + ", cause: " + e.cause, e)
            clearSecurityData()
        }
        return null
    }

    /**
     * Reads the stored [SwissPassMobileSecurityElement] without the encrypted field, use this method to access data without access to KeyStore
     *
     * @return The metadata if saved and valid, else Null
     */
    @Synchronized
    fun loadSecurityElementMetadata(): SwissPassMobileSecurityElement? {
        val element = preferences().getString(keyPrefix() + securityElementMetadataKey, null)
        // Plain JSON needing no KeyStore, so it is readable even when the KeyStore is unavailable.
        if (element != null) {
            val elementMetadata = JsonConverter.instance().fromJson(element, SwissPassMobileSecurityElement::class.java)
            return elementMetadata
        }
        return null
    }

    /**
     * Decrypts and loads the [VirtualCardId] from KeyStorage.
     *
     * @return The [VirtualCardId] if saved and valid, else an empty [VirtualCardId]
     */
    @Synchronized
    fun loadVirtualCardId(): VirtualCardId {
        try {
            val encryptedVirtualCardId = preferences().getString(keyPrefix() + virtualCardIdKey, null)
            // A missing id and an unavailable KeyStore both end in the empty VirtualCardId below.
            if (!encryptedVirtualCardId.isNullOrEmpty() && isKeyStoreAvailable()) {
                return VirtualCardId(encryptor().decrypt(encryptedVirtualCardId, keyStoreKey()))
            } else {
                logger.error("KeyStore not available, cannot load virtualcard")
            }
        } catch (e: SecurityException) {
            logger.error("Could not decrypt virtualCardId: message: " + e.message + ", cause: " + e.cause, e)
            clearSecurityData()
        }
        return VirtualCardId()
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(SwissPassSecureStorage::class.java)

        private val virtualCardIdKey = "virtualcard_id"
        private val carrierIdKey = "carrier_id"
        private val imageFileName = "image_file.jpg"

        private val securityElementMetadataKey = "security_element_metadata"
        private val securityElementKey = "security_element"
        private val securityKeyPrefKey = "security_element_key"

        private val agbAcceptedKey = "agb_accepted"
        private val infoDialogAcceptedKey = "info_dialog_accepted"

        private val keyStoreAliasSuffix = "swisspassmobile"
    }
}
