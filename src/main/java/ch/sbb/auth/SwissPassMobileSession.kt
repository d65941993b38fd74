package ch.sbb.auth

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.gson.JsonParseException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.slf4j.LoggerFactory
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors

/**
 * State of the SwissPass mobile card on this device: terms acceptance, activation with the
 * mobile-card backend (virtual card id, carrier id) and the security element that the card screen
 * shows. Backend calls run on one background thread; listeners are called on the main thread.
 */
class SwissPassMobileSession private constructor() {
    private var context: Context? = null
    private var tokenProvider: AuthClient? = null
    private var storage: SwissPassSecureStorage? = null
    private var agbListener: ResultListener<ErrorResult>? = null
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val httpClient = OkHttpClient()

    companion object {
        private val LOGGER = LoggerFactory.getLogger(SwissPassMobileSession::class.java)
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private const val UPDATE_BEFORE_EXPIRY_MS = 24L * 60 * 60 * 1000

        @JvmStatic
        val instance: SwissPassMobileSession by lazy { SwissPassMobileSession() }

        @JvmStatic
        fun session(): SwissPassMobileSession = instance
    }

    /**
     * The card data is stored under the token provider's client id.
     */
    @Synchronized
    fun initialize(context: Context, tokenProvider: AuthClient) {
        this.context = context.applicationContext ?: context
        this.tokenProvider = tokenProvider
        this.storage = SwissPassSecureStorage(this.context!!, tokenProvider.uniqueClientID)
    }

    fun activate(context: Context, tokenProvider: AuthClient) = initialize(context, tokenProvider)

    /**
     * Starts the daily update of the security element.
     */
    fun activate(settings: SwissPassMobileSettings) {
        DailyUpdateScheduler.startDailyUpdate(settings, false)
    }

    fun isActive(): Boolean = storage != null

    /**
     * Logged in to the card means activated: a virtual card id is stored.
     */
    fun isLoggedIn(): Boolean = !storage?.loadVirtualCardId()?.virtualCardId.isNullOrEmpty()

    // region terms
    /**
     * Answers at once when the terms were accepted before; otherwise shows them and answers when
     * the terms screen reports the user's choice through setAgbAccepted.
     */
    fun checkAgb(listener: ResultListener<ErrorResult>, agbUrl: String) {
        if (storage?.isAgbAccepted() == true) {
            listener.onResult(ErrorResult(0, "", ""))
            return
        }
        val ctx = context
        if (ctx == null) {
            listener.onResult(ErrorResult(20000, "session not initialized", ""))
            return
        }
        agbListener = listener
        ctx.startActivity(Intent(ctx, SwissPassMobileAGBActivity::class.java)
            .putExtra("EXTRA_AGB_URL", agbUrl)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun setAgbAccepted(accepted: Boolean) {
        storage?.setAgbAccepted(accepted)
        val listener = agbListener
        agbListener = null
        listener?.onResult(if (accepted) ErrorResult(0, "", "") else ErrorResult(20002, "terms not accepted", ""))
    }

    fun setInfoShown(shown: Boolean) {
        storage?.setInfoDialogAccepted(shown)
    }
    // endregion

    // region backend
    /**
     * Activates the card on this device with the user's token: the backend answers the virtual
     * card id, the carrier id and the first security element.
     */
    fun exchangeToken(settings: SwissPassMobileSettings, token: String?, listener: ResultListener<ErrorResult>) {
        executor.execute {
            val result = call(Request.Builder().url(settings.getSwissPassMobileBaseUrl() + "/activation")
                .header("Authorization", "Bearer " + token.orEmpty())
                .post(JsonObject().apply { addProperty("deviceDescription", context?.let { DeviceUtils.getDeviceDescription(it) }) }.toString().toRequestBody(JSON))
                .build()) { json ->
                val store = storage!!
                store.saveVirtualCardId(VirtualCardId(json.get("virtualCardId")?.asString))
                store.saveCarrierId(CarrierId(json.get("carrierId")?.asString))
                json.getAsJsonObject("securityElement")?.let {
                    saveElement(BaseTokenStore.JsonConverter.getGson().fromJson(it, SwissPassMobileSecurityElement::class.java))
                }
                ErrorResult(0, "", "")
            }
            post(listener, result)
        }
    }

    /**
     * Stops the daily update before a refresh or deactivation.
     */
    fun prepareRefresh() {
        DailyUpdateScheduler.stopDailyUpdate()
    }

    /**
     * Fetches a new security element for the activated card.
     */
    fun refreshSession(settings: SwissPassMobileSettings, token: String, listener: ResultListener<ErrorResult>) {
        executor.execute {
            val cardId = storage?.loadVirtualCardId()?.virtualCardId
            val result = if (cardId.isNullOrEmpty()) ErrorResult(20000, "card not activated", "") else
                call(Request.Builder().url(settings.getSwissPassMobileBaseUrl() + "/securityelement/" + cardId)
                    .header("Authorization", "Bearer $token").get().build()) { json ->
                    saveElement(BaseTokenStore.JsonConverter.getGson().fromJson(json, SwissPassMobileSecurityElement::class.java))
                    ErrorResult(0, "", "")
                }
            post(listener, result)
        }
    }

    /**
     * With deactivate set, the card is deactivated at the backend (when a token is given) and on
     * this device, whatever the backend answers; otherwise the security element is refreshed.
     */
    fun refreshSession(settings: SwissPassMobileSettings, token: String, deactivate: Boolean, listener: ResultListener<AuthResult>) {
        if (!deactivate) {
            refreshSession(settings, token, object : ResultListener<ErrorResult> {
                override fun onResult(result: ErrorResult) = listener.onResult(result)
            })
            return
        }
        executor.execute {
            val cardId = storage?.loadVirtualCardId()?.virtualCardId
            if (token.isNotEmpty() && !cardId.isNullOrEmpty()) {
                call(Request.Builder().url(settings.getSwissPassMobileBaseUrl() + "/activation/" + cardId)
                    .header("Authorization", "Bearer $token").delete().build()) { ErrorResult(0, "", "") }
            }
            deactivate(settings, token, false, object : ResultListener<ErrorResult> {
                override fun onResult(result: ErrorResult) = listener.onResult(result)
            })
        }
    }

    fun requestAccountStatus(settings: SwissPassMobileSettings, token: String?, carrierId: CarrierId?, listener: ResultListener<AccountStatus>) {
        executor.execute {
            val result = call(Request.Builder().url(settings.getSwissPassMobileBaseUrl() + "/accountstatus")
                .header("Authorization", "Bearer " + token.orEmpty()).get().build()) { json ->
                val status = BaseTokenStore.JsonConverter.getGson().fromJson(json.get("status"), SwissPassStatus::class.java)
                AccountStatus(0, "", "", status)
            }
            post(listener, if (result is AccountStatus) result else AccountStatus(result))
        }
    }

    /**
     * Removes the card from this device. With deleteAll the stored security element and photo go
     * too; otherwise only the activation (virtual card id, carrier id).
     */
    fun deactivate(settings: SwissPassMobileSettings?, token: String, deleteAll: Boolean, listener: ResultListener<ErrorResult>?) {
        DailyUpdateScheduler.stopDailyUpdate()
        if (deleteAll) storage?.deleteSwissPassData() else storage?.inactivateSwissPassData()
        listener?.let { post(it, ErrorResult(0, "", "")) }
    }

    private fun saveElement(element: SwissPassMobileSecurityElement) {
        val store = storage!!
        // The first save has no metadata to carry a photo id over from.
        if (element.photo == null && store.loadSecurityElementMetadata() == null) {
            element.photo = SwissPassMobileImage()
        }
        store.saveSecurityElement(element)
    }

    private fun call(request: Request, onSuccess: (JsonObject) -> ErrorResult): ErrorResult {
        return try {
            httpClient.newCall(request).execute().use { response: Response ->
                if (!response.isSuccessful) {
                    ErrorResult(ApiHelper.ERROR_MAPPER.mapResponseToCode(response), "request failed: " + response.code, "")
                } else {
                    val body = response.body?.string().orEmpty()
                    val json = if (body.isEmpty()) JsonObject() else BaseTokenStore.JsonConverter.getGson().fromJson(body, JsonObject::class.java)
                    onSuccess(json)
                }
            }
        } catch (e: IOException) {
            ErrorResult(ApiHelper.ERROR_MAPPER.mapExceptionToCode(e), e.message.orEmpty(), "")
        } catch (e: JsonParseException) {
            ErrorResult(ApiHelper.ERROR_MAPPER.mapExceptionToCode(e), e.message.orEmpty(), "")
        }
    }

    private fun <T> post(listener: ResultListener<T>, result: T) {
        mainHandler.post { listener.onResult(result) }
    }
    // endregion

    // region card data
    fun securityElement(): SwissPassMobileSecurityElement? = storage?.loadSecurityElement()

    fun securityKey(): VirtualCardId? = storage?.loadVirtualCardId()

    /**
     * Due when no element is stored or the stored one expires within a day.
     */
    fun needsSecurityUpdate(): Boolean {
        val metadata = storage?.loadSecurityElementMetadata() ?: return true
        return metadata.getTokenValidity().time - System.currentTimeMillis() < UPDATE_BEFORE_EXPIRY_MS
    }

    fun isExpired(element: SwissPassMobileSecurityElement?): Boolean =
        element == null || element.getTokenValidity().before(Date())

    val isExpired: Boolean
        get() = isExpired(securityElement())

    fun isRefreshable(element: SwissPassMobileSecurityElement?, key: VirtualCardId?): Boolean =
        element != null && !key?.virtualCardId.isNullOrEmpty()

    fun isValid(element: SwissPassMobileSecurityElement?, key: VirtualCardId?): Boolean =
        isRefreshable(element, key) && !element!!.token.isNullOrEmpty() && !isExpired(element)

    fun barcodeData(element: SwissPassMobileSecurityElement): String = element.token.orEmpty()

    /**
     * The front's QR code of the security token; none without an activated card.
     */
    fun barcodeBitmap(element: SwissPassMobileSecurityElement, key: VirtualCardId?): Bitmap? =
        if (key?.virtualCardId.isNullOrEmpty()) null else encode(barcodeData(element), BarcodeFormat.QR_CODE, 400, 400)

    /**
     * The back's data matrix of the security token.
     */
    fun dataBitmap(element: SwissPassMobileSecurityElement): Bitmap? =
        encode(barcodeData(element), BarcodeFormat.DATA_MATRIX, 200, 200)

    /**
     * The back's linear barcode of the card's serial number.
     */
    fun altBitmap(element: SwissPassMobileSecurityElement): Bitmap? =
        encode(element.card?.sNumber.orEmpty(), BarcodeFormat.CODE_128, 600, 150)

    private fun encode(content: String, format: BarcodeFormat, width: Int, height: Int): Bitmap? {
        if (content.isEmpty()) return null
        val matrix = try {
            MultiFormatWriter().encode(content, format, width, height)
        } catch (e: WriterException) {
            LOGGER.warn("barcode not encoded: {}", e.message)
            return null
        } catch (e: IllegalArgumentException) {
            LOGGER.warn("barcode not encoded: {}", e.message)
            return null
        }
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
    // endregion
}
