/*
 * Used as a non-cancelable dialog built from its arguments (request id and info text) plus a
 * callback set in code. Each resume starts fingerprint listening with a fresh CancellationSignal,
 * and each pause cancels it. The positive button starts the device credential screen instead; its
 * answer arrives in onActivityResult. All outcomes go through report, which passes on only the
 * first one and closes the dialog.
 */
package ch.sbb.auth

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.DialogFragment

/**
 * Dialog that asks for a fingerprint and reports to its AuthCallback. The fallback button lets the
 * user confirm with the device screen lock instead.
 */
class FingerprintFragment : DialogFragment() {
    /**
     * Held only in memory: a recreated fragment has no callback until setCallback runs again, and
     * outcomes are then dropped.
     */
    private var callback: AuthCallback? = null
    private var cancellationSignal: CancellationSignal? = null
    private var reported = false

    /**
     * Falls back to an empty string when there are no arguments.
     */
    private val requestId: String
        get() = arguments?.getString(requestIdKey).orEmpty()

    fun setCallback(callback: AuthCallback) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back and outside taps cannot close the dialog, so it ends only through report.
        isCancelable = false
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.fingerprint_title)
            .setMessage(arguments?.getString(infoTextKey) ?: getString(R.string.fingerprint_description))
            .setPositiveButton(R.string.fingerprint_use_screen_lock, null)
            .setNegativeButton(android.R.string.cancel) { _, _ -> report { it.onAuthError(requestId, ERROR_CANCELED, getString(R.string.fingerprint_cancelled)) } }
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { showScreenLock() }
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        val signal = CancellationSignal()
        cancellationSignal = signal
        // No crypto object and no handler are passed, so this is a plain fingerprint check. A new
        // signal is needed each time because a cancelled one cannot be reused.
        FingerprintManagerCompat.from(requireContext()).authenticate(null, 0, signal, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                report { it.onAuthSuccess(requestId) }
            }

            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                // A cancel caused by onPause is no answer of the user.
                if (errMsgId != ERROR_CANCELED) {
                    report { it.onAuthError(requestId, errMsgId, errString) }
                }
            }
        }, null)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling causes an error callback with the cancel code, which the check above ignores.
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    private fun showScreenLock() {
        val keyguardManager = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.screen_lock_title), arguments?.getString(infoTextKey))
        // The keyguard returns no intent when the device has no secure lock, and that case is
        // reported as a cancel.
        if (intent == null) {
            report { it.onAuthError(requestId, ERROR_CANCELED, getString(R.string.fingerprint_cancelled)) }
        } else {
            startActivityForResult(intent, REQUEST_CODE_SCREEN_LOCK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SCREEN_LOCK) {
            if (resultCode == Activity.RESULT_OK) {
                report { it.onFallbackSuccess(requestId) }
            } else {
                report { it.onAuthError(requestId, ERROR_CANCELED, getString(R.string.fingerprint_cancelled)) }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only the first outcome is reported; the dialog closes with it.
     */
    private fun report(action: (AuthCallback) -> Unit) {
        if (reported) return
        reported = true
        callback?.let(action)
        if (isAdded) dismissAllowingStateLoss()
    }

    companion object {
        /**
         * Identifies the credential screen's result in onActivityResult.
         */
        private const val REQUEST_CODE_SCREEN_LOCK = 24
        /** FingerprintManager.FINGERPRINT_ERROR_CANCELED */
        private const val ERROR_CANCELED = 5

        @JvmStatic
        val requestIdKey = "REQUEST_ID"

        @JvmStatic
        val infoTextKey = "INFO_TEXT"
    }
}
