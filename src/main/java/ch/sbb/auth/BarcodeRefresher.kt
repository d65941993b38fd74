/*
 * Keeps a barcode and its related images current by reloading them from the session on a repeating
 * schedule. start() posts a runnable that launches a RenewTask, which loads the security element,
 * key and bitmaps on a background thread. Back on the main thread it reports through
 * onBarcodeUpdated and posts the same runnable again after the renewal interval. The handler field
 * is the shared on/off state: stop() clears it, and a task still running then neither reports nor
 * reschedules.
 */
package ch.sbb.auth

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Handler
import android.util.Base64
import org.slf4j.LoggerFactory

abstract class BarcodeRefresher {
    /**
     * Non-null only between start() and stop(); RenewTask checks it before calling back or
     * rescheduling.
     */
    private var handler: Handler? = null
    private var renewRunnable: Runnable? = null

    /**
     * These are set only in loadSecurityData, on the background thread, and subclasses read them
     * in the callbacks.
     */
    protected var barcodeBitmap: Bitmap? = null
        private set
    protected var dataBitmap: Bitmap? = null
        private set
    protected var altBitmap: Bitmap? = null
        private set
    protected var photoBitmap: Bitmap? = null
        private set
    protected var securityKey: VirtualCardId? = null
        private set
    protected var securityElement: SwissPassMobileSecurityElement? = null
        private set

    // Appends the two end marker bytes to photo data that lacks them
    private fun appendMarker(data: ByteArray): ByteArray {
        val marked = data.copyOf(data.size + 2)
        marked[data.size] = markerHigh
        marked[data.size + 1] = markerLow
        return marked
    }

    /**
     * Data shorter than two bytes never counts as marked.
     */
    private fun hasMarker(data: ByteArray): Boolean {
        return data.size >= 2 && data[data.size - 2] == markerHigh &&
                data[data.size - 1] == markerLow
    }

    private fun scheduleRefresh(updateNow: Boolean) {
        Handler().postDelayed(DelayedSettingsUpdate(updateNow), 3000)
    }

    /**
     * If the session has no security element, the key and all bitmaps keep the values from the
     * previous load.
     */
    private fun loadSecurityData() {
        securityElement = SwissPassMobileSession.session().securityElement()
        if (securityElement != null) {
            securityKey = SwissPassMobileSession.session().securityKey()
            photoBitmap = decodePhoto(securityElement)
            barcodeBitmap =
                SwissPassMobileSession.session().barcodeBitmap(securityElement!!, securityKey)
            dataBitmap = SwissPassMobileSession.session().dataBitmap(securityElement!!)
            altBitmap = SwissPassMobileSession.session().altBitmap(securityElement!!)
        }
    }

    /**
     * The first load starts at once. Each run builds a new RenewTask because an AsyncTask instance
     * can execute only once.
     */
    private fun startRenewal() {
        renewRunnable = Runnable {
            val task = RenewTask()
            task.execute()
        }
        handler = Handler()
        if (handler != null) {
            handler!!.post(renewRunnable!!)
        }
    }

    /**
     * Clearing handler also stops a task that is already running from rescheduling.
     */
    private fun stopRenewal() {
        if (handler != null) {
            handler!!.removeCallbacks(renewRunnable!!)
            handler = null
        }
    }

    protected open fun decodePhoto(element: SwissPassMobileSecurityElement?): Bitmap? {
        val photo = element?.photo
        if (photo != null) {
            val photoData = photo.photoData
            if (photoData != null) {
                // Only the text before the first "=" is decoded, so padding is dropped to match
                // NO_PADDING.
                val base64EncodedData =
                    photoData.split("=".toRegex(), 0).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val data = Base64.decode(base64EncodedData.firstOrNull() ?: "", Base64.NO_PADDING)
                if (data != null) {
                    val result: Bitmap?
                    if (hasMarker(data)) {
                        result = BitmapFactory.decodeByteArray(data, 0, data.size)
                    } else {
                        val pngData = appendMarker(data)
                        result = BitmapFactory.decodeByteArray(pngData, 0, pngData.size)
                    }
                    return result
                }
            }
        }
        return null
    }

    protected abstract fun onBeforeUpdate()

    protected abstract fun onBarcodeUpdated(updated: Boolean)

    /**
     * Reads the session's expiry on every access.
     */
    val isValid: Boolean
        get() = !SwissPassMobileSession.session().isExpired

    /**
     * Handler() binds to the calling thread's Looper, so start() must run on such a thread.
     * scheduleRefresh adds a separate DelayedSettingsUpdate after 3000 ms.
     */
    fun start() {
        startRenewal()
        scheduleRefresh(false)
    }

    fun stop() {
        stopRenewal()
    }

    private inner class RenewTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg requests: Void): Void? {
            loadSecurityData()
            return null
        }

        /**
         * Runs on the main thread after loadSecurityData finishes.
         */
        override fun onPostExecute(result: Void?) {
            if (handler == null) {
                return
            }
            onBeforeUpdate()
            // Reports false when the data can't be refreshed or has expired, and true only when
            // barcodeData is non-empty.
            if (!SwissPassMobileSession.session()
                    .isRefreshable(securityElement, securityKey) ||
                SwissPassMobileSession.session().isExpired(securityElement)
            ) {
                onBarcodeUpdated(false)
            } else if (SwissPassMobileSession.session().barcodeData(securityElement!!).length != 0) {
                onBarcodeUpdated(true)
            } else {
                onBarcodeUpdated(false)
            }

            // An element value of 60 gives a 60000 ms delay. With zero, a negative value or no
            // element, the default of 30 gives 30000 ms.
            var intervalSeconds = renewalIntervalSeconds.toLong()
            if (securityElement != null && securityElement!!.barcodeRenewalIntervalSeconds > 0) {
                intervalSeconds = securityElement!!.barcodeRenewalIntervalSeconds.toLong()
            }
            if (handler != null) {
                handler!!.postDelayed(this@BarcodeRefresher.renewRunnable!!, intervalSeconds * 1000)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(BarcodeRefresher::class.java)
        /**
         * Both marker bytes are checked by hasMarker and appended by appendMarker.
         */
        private var markerHigh = 0xFF.toByte()
        private var markerLow = 0xD9.toByte()
        private var renewalIntervalSeconds = 30
    }
}
