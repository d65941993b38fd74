/*
 * Acts as the go-between for an authentication flow and an external browser, and branches on the
 * intent action. It can open a URL in a custom tab pinned to a given browser package, show an
 * alert about installing, updating or enabling the browser, or parse a redirect URL and report it
 * to AuthRouter. The isCancelling flag links onCreate, onNewIntent and onResume. Each onResume
 * leaves it true, so the next resume cancels or retries the request unless a redirect intent or
 * the normal open path cleared it first. requestId comes from the launching intent and is saved so
 * that a recreated instance can recognise its own request.
 */
package ch.sbb.auth

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import ch.sbb.spc.PackageResolver.getPreferredBrowserPackage
import org.slf4j.LoggerFactory

internal class CustomTabActivity : Activity(), ActionCallback, DeviceUtils.BrowserUsageListener {
    private var requestId: String? = null
    /**
     * True means the next onResume treats the user as having come back without a usable result. It
     * starts true in init, onCreate and onNewIntent clear it, and onResume sets it again.
     */
    private var isCancelling: Boolean
    /**
     * The dialog is skipped only for the three browser actions once default browser usage has been
     * accepted. For example, an install action after acceptance goes straight to
     * openDefaultBrowser, while any other action always shows the dialog.
     */
    private fun showAlert(action: String, messageRes: Int, callback: DeviceUtils.BrowserUsageListener) {
        if ((SWISSPASS_CHROME_INSTALL_ACTION != action && SWISSPASS_CHROME_ENABLE_ACTION != action && SWISSPASS_CHROME_UPDATE_ACTION != action) || !DeviceUtils.isDefaultBrowserUsageAccepted(this)) {
            LOGGER.info("show customtab alert")
            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(R.string.alert_title)
            alertDialogBuilder.setMessage(messageRes)
            alertDialogBuilder.setCancelable(false)
            var positiveButtonRes: Int
            if (SWISSPASS_CHROME_INSTALL_ACTION == action) {
                positiveButtonRes = R.string.open_play_store
            } else if (SWISSPASS_CHROME_ENABLE_ACTION == action) {
                positiveButtonRes = R.string.enable_button
            } else if (SWISSPASS_CHROME_UPDATE_ACTION == action) {
                positiveButtonRes = R.string.update_button
            } else {
                positiveButtonRes = R.string.ok_capital
            }
            // The continue button reports accepted = false, and onUsageAccepted turns that into
            // falling back to the default browser.
            val negativeButtonRes: Int = R.string.continue_button
            alertDialogBuilder.setPositiveButton(positiveButtonRes, PositiveClickListener(action, callback))
            alertDialogBuilder.setNegativeButton(negativeButtonRes, NegativeClickListener(action, callback))
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        } else {
            openDefaultBrowser()
        }
    }

    /**
     * Setting the package makes this specific browser handle the URL instead of the system picking
     * one.
     */
    private fun openCustomTab(packageName: String, uri: Uri) {
        val builder = CustomTabsIntent.Builder()
        builder.setShowTitle(false)
        builder.enableUrlBarHiding()
        builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left)
        builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        val customTabsIntent = builder.build()
        customTabsIntent.intent.setPackage(packageName)
        customTabsIntent.launchUrl(this, uri)
    }

    /**
     * The market scheme needs a store app. Without one, the same listing is opened as a web URL,
     * and that second startActivity is not wrapped in a try.
     */
    private fun openChromeInPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.android.chrome")))
        } catch (ex: ActivityNotFoundException) {
            LOGGER.error("market app not found, use browser", ex)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome")))
        }
    }

    /**
     * The id passed to cancel is whatever follows the last slash of the redirect URL.
     */
    private fun handleClose(idTokenUrl: String) {
        AuthRouter.INSTANCE.cancel(getLastPathSegment(idTokenUrl), this)
    }

    private fun openPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://")))
        } catch (ex: ActivityNotFoundException) {
            LOGGER.error("market app not found, use browser", ex)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/")))
        }
    }

    /**
     * The state query parameter carries the correlation id, and a missing or empty one aborts with
     * a SecurityException before anything is reported.
     */
    private fun handleLoginResponse(url: String) {
        val uri = Uri.parse(url)
        val correlationId = uri.getQueryParameter("state")
        val authCode = uri.getQueryParameter("code")
        val error = uri.getQueryParameter("error")
        if (correlationId.isNullOrEmpty()) {
            LOGGER.error("Invalid correlation ID handleLoginResponse")
            throw SecurityException("Empty correlation ID")
        } else {
            LOGGER.info("Valid correlation ID handleLoginResponse")
            // Any non-empty error parameter maps to 20001. For example,
            // ...?state=abc&error=access_denied gives 20001, while ...?state=abc&code=xyz gives 0.
            val error_code = if (error.isNullOrEmpty()) 0 else 20001
            AuthRouter.INSTANCE.reportLogin(correlationId, authCode, error_code, error, this)
        }
    }

    private fun openDefaultBrowser() {
        LOGGER.info("open default browser")
        val openUrl = intent.getParcelableExtra<Uri>(URI_KEY)
        AuthRouter.INSTANCE.openInBrowser(openUrl, requestId)
    }

    /**
     * Here the id comes from the URI's last path segment rather than from a query parameter.
     */
    private fun handleReauthenticateResponse(url: String) {
        val uri = Uri.parse(url)
        val refId = uri.lastPathSegment
        val responseCode = uri.getQueryParameter(RESPONSE_CODE_KEY)
        if (refId.isNullOrEmpty()) {
            LOGGER.error("Invalid customTabRequestId ID handleReauthenticateResponse")
            throw SecurityException("Empty customTabRequestId ID")
        } else {
            LOGGER.info("Valid customTabRequestId handleReauthenticateResponse")
            // Only the exact value pwd_check_failed yields 20001. Any other response code,
            // including none, reports 0.
            val errorCode = if (PWD_CHECK_FAILED_VALUE == responseCode) 20001 else 0
            AuthRouter.INSTANCE.reportReauthentication(refId, errorCode, responseCode, this)
        }
    }

    private fun handleRegisterResponse(url: String) {
        AuthRouter.INSTANCE.reportRegistration(getLastPathSegment(url), this)
    }

    
    /**
     * Plain substring checks run in this order, and the first hit wins. A URL containing both
     * "register" and "state" is therefore handled as a registration. An empty URL does nothing and
     * leaves the activity open, and an unmatched URL just finishes it.
     */
    private fun dispatchCallback(url: String) {
        if (url.length > 0) {
            if (url.contains("register")) {
                handleRegisterResponse(url)
            } else if (url.contains("reauthenticate")) {
                handleReauthenticateResponse(url)
            } else if (url.contains("close")) {
                handleClose(url)
            } else if (url.contains("state")) {
                handleLoginResponse(url)
            } else {
                finish()
            }
        }
    }

    private fun getLastPathSegment(url: String): String {
        return url.split("/").lastOrNull() ?: ""
    }

    override fun onCancel() {
        finish()
    }

    override fun onFailure(url: String?) {
        // The request is cancelled without a callback only when requestId is set and does not
        // begin with the given url. In every case the activity finishes.
        if (!requestId.isNullOrEmpty() && !requestId!!.startsWith(url!!)) {
            AuthRouter.INSTANCE.cancel(requestId!!, null)
        }
        finish()
    }

    /**
     * If the user accepts, enable and update open Chrome's store page and install opens the store
     * itself. If the user declines any of the three, acceptance of the default browser is stored,
     * so later alerts are skipped, and the URL opens in the default browser. Unknown actions do
     * nothing.
     */
    override fun onUsageAccepted(action: String?, accepted: Boolean) {
        if (SWISSPASS_CHROME_ENABLE_ACTION == action || SWISSPASS_CHROME_UPDATE_ACTION == action) {
            if (accepted) {
                openChromeInPlayStore()
                return
            }
        } else if (SWISSPASS_CHROME_INSTALL_ACTION == action) {
            if (accepted) {
                openPlayStore()
                return
            }
        } else {
            return
        }
        DeviceUtils.setDefaultBrowserUsageAccepted(this, true)
        openDefaultBrowser()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOGGER.info("Custom tab action intent received")
        setContentView(R.layout.empty)
        requestId = intent.getStringExtra(REQUESTID_KEY)
        // A saved instance holding the same requestId means the activity was recreated while the
        // flow was pending. It is treated as a return, so the coming onResume cancels or retries.
        if (!requestId.isNullOrEmpty() && savedInstanceState != null && requestId == savedInstanceState.getString(REQUESTID_KEY)) {
            isCancelling = true
        } else {
            if (SWISSPASS_OPEN_CUSTOM_TAB_REDIRECT_ACTION == intent.action) {
                val extraUrl = intent.getStringExtra(EXTRA_URL)
                dispatchCallback(extraUrl!!)
            } else {
                if (SWISSPASS_OPEN_CUSTOM_TAB_ACTION == intent.action) {
                    val packageName = intent.getStringExtra(PACKAGE_KEY)
                    val uri = intent.getParcelableExtra<Uri>(URI_KEY)
                    // An open action without a package or URI falls through the alert branches to
                    // the bare return. isCancelling then stays true, so the following onResume
                    // cancels the request.
                    if (packageName != null && !packageName.isEmpty() && uri != null) {
                        openCustomTab(packageName, uri)
                        isCancelling = false
                        return
                    }
                }
                if (SWISSPASS_CHROME_INSTALL_ACTION == intent.action) {
                    showAlert(SWISSPASS_CHROME_INSTALL_ACTION, R.string.chrome_alert_message_install_swisspass, this)
                } else if (SWISSPASS_CHROME_UPDATE_ACTION == intent.action) {
                    showAlert(SWISSPASS_CHROME_UPDATE_ACTION, R.string.chrome_alert_message_update_swisspass, this)
                } else if (SWISSPASS_CHROME_ENABLE_ACTION == intent.action) {
                    showAlert(SWISSPASS_CHROME_ENABLE_ACTION, R.string.chrome_alert_message_enable_swisspass, this)
                } else {
                    return
                }
            }
            // This is reached after dispatching a redirect or after showing the alert (or opening
            // the default browser), so the first resume that follows does not cancel.
            isCancelling = false
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent makes onResume and openDefaultBrowser read this intent's action and
        // extras.
        setIntent(intent)
        LOGGER.info("onNewIntent received")
        // Cleared before dispatching so that the resume after this redirect does not cancel the
        // request being reported.
        isCancelling = false
        if (SWISSPASS_OPEN_CUSTOM_TAB_REDIRECT_ACTION == intent.action) {
            val extraUrl = intent.getStringExtra(EXTRA_URL)
            dispatchCallback(extraUrl!!)
        }
    }

    override fun onResume() {
        super.onResume()
        LOGGER.info("Custom tab activity resume, is cancelling $isCancelling")
        if (isCancelling) {
            val action = intent.action
            // For the browser actions, if a preferred browser now resolves (for example, the user
            // installed Chrome from the store), the request is retried instead of cancelled.
            if (SWISSPASS_CHROME_ENABLE_ACTION == action || SWISSPASS_CHROME_UPDATE_ACTION == action || SWISSPASS_CHROME_INSTALL_ACTION == action) {
                val chromePackage = getPreferredBrowserPackage(this)
                if (chromePackage != null && !chromePackage.isEmpty()) {
                    AuthRouter.INSTANCE.retry(requestId!!)
                    finish()
                    return
                }
            }
            AuthRouter.INSTANCE.cancel(requestId!!, this)
        }
        // Arms the flag so that the next resume, typically after returning from the custom tab or
        // store, cancels unless something clears it first.
        isCancelling = true
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate compares against on recreation.
        outState.putString(REQUESTID_KEY, requestId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Holds the action and the callback so that the dialog tap can be routed to onUsageAccepted
     * with accepted = true. NegativeClickListener does the same with false.
     */
    private class PositiveClickListener(action: String, callback: DeviceUtils.BrowserUsageListener) : DialogInterface.OnClickListener {
        private val callback: DeviceUtils.BrowserUsageListener
        private val action: String
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback.onUsageAccepted(action, true)
        }

        init {
            this.callback = callback
            this.action = action
        }
    }

    private class NegativeClickListener(action: String, callback: DeviceUtils.BrowserUsageListener) : DialogInterface.OnClickListener {
        private val callback: DeviceUtils.BrowserUsageListener
        private val action: String
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback.onUsageAccepted(action, false)
        }

        init {
            this.callback = callback
            this.action = action
        }
    }


    /**
     * These are intent extra keys, action strings and a response value shared with the code that
     * builds intents for this activity. They are mutable fields exposed to Java.
     */
    companion object {
        @JvmField var RESPONSE_CODE_KEY = "responseCode"
        @JvmField var PWD_CHECK_FAILED_VALUE = "pwd_check_failed"
        @JvmField var REQUESTID_KEY = "requestId"
        @JvmField var PACKAGE_KEY = "package"
        @JvmField var URI_KEY = "uri"
        @JvmField var EXTRA_URL = "EXTRA_URL"
        @JvmField var SWISSPASS_OPEN_CUSTOM_TAB_REDIRECT_ACTION = "CUSTOM_TAB_REDIRECT_ACTION"
        @JvmField var SWISSPASS_OPEN_CUSTOM_TAB_ACTION = "CUSTOM_TAB_OPEN_ACTION"
        @JvmField var SWISSPASS_CHROME_INSTALL_ACTION = "CHROME_INSTALL_ACTION"
        @JvmField var SWISSPASS_CHROME_UPDATE_ACTION = "CHROME_UPDATE_ACTION"
        @JvmField var SWISSPASS_CHROME_ENABLE_ACTION = "CHROME_ENABLE_ACTION"
        private val LOGGER = LoggerFactory.getLogger(CustomTabActivity::class.java)
    }

    init {
        SwissPassMobileSession.instance
        // Starting true means a resume with no successful open path, such as an unknown action,
        // cancels the request.
        isCancelling = true
    }
}
