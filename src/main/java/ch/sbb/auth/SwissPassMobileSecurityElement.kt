/*
 * Gson model of a security element: token, validity string, barcode renewal interval, photo,
 * customer and card, plus a local creation timestamp. copyOnlyMetadata keeps only non-sensitive
 * fields, and getTokenValidity turns the validity string into a Date.
 */
package ch.sbb.auth

import com.google.gson.annotations.SerializedName
import org.slf4j.LoggerFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class SwissPassMobileSecurityElement(
    @SerializedName("token") val token: String? = null,
    @SerializedName("tokenValidity") private val tokenValidity: String? = null,
    @SerializedName("barcodeRenewalIntervalSeconds") val barcodeRenewalIntervalSeconds: Int = 0,
    @SerializedName("photo") internal var photo: SwissPassMobileImage? = null,
    @SerializedName("customer") val customer: SwissPassMobileData? = null,
    @SerializedName("card") var card: SwissPassMobileDataCard? = null,
    val timestamp: Long = System.currentTimeMillis()
) {

    /**
     * The copy keeps the interval, the validity, the photo id and the original timestamp. The
     * token, customer, card and photo data become null.
     */
    fun copyOnlyMetadata(): SwissPassMobileSecurityElement {
        return SwissPassMobileSecurityElement(
            barcodeRenewalIntervalSeconds = barcodeRenewalIntervalSeconds,
            tokenValidity = tokenValidity,
            photo = SwissPassMobileImage(photoId = photo?.photoId),
            timestamp = timestamp
        )
    }

    /**
     * Returns Date(0), the epoch, when the validity is null, empty or fails to parse, so the
     * result is never null.
     */
    fun getTokenValidity(): Date {
        try {

            if (!tokenValidity.isNullOrEmpty()) {
                // The Z is matched as a literal and the formatter has no time zone set, so the
                // time is read in the device's default zone.
                return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).parse(tokenValidity)!!
            }
        } catch (e: ParseException) {
            LOGGER.error("SwissPassMobile date parising failed message: ${e.message} cause: ${e.cause}")
        }
        return Date(0)
    }

    companion object {

        private val LOGGER = LoggerFactory.getLogger(
            SwissPassMobileSecurityElement::class.java
        )
    }
}
