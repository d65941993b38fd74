/*
 * Runs fingerprint authentication through the platform FingerprintManager and KeyguardManager and
 * relays the results to a callback passed in by the caller. startAuthenticating stores that
 * listener and then checks, in order: the lock screen is secure, the fingerprint service exists,
 * the permissions are granted, the hardware is present and fingerprints are enrolled. The first
 * check that fails reports to the listener and stops. If all pass, it creates a new
 * CancellationSignal and starts a scan whose events fingerprintCallback forwards to the stored
 * listener. cancelAuthenticating and isCanceled both act on the most recent signal.
 */
package com.cyletec.dashboard.biometric.controller

import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import com.cyletec.dashboard.R
import com.cyletec.dashboard.extensions.checkPermissionsThenRun

class AuthHandlerImpl(private val context: Context) : AuthHandler {

    /**
     * This is replaced on every startAuthenticating call, so late events from an earlier scan
     * reach the newest listener.
     */
    private var listener: AuthHandler.AuthenticationCallback? = null
    private val keyguardManager: KeyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    /**
     * The safe cast gives null when the service is unavailable, and startAuthenticating then
     * reports onSoftwareNotDetected.
     */
    private var fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
    /**
     * This stays null until the first scan starts, so before that cancelling does nothing and
     * isCanceled returns false.
     */
    var cancellationSignal: CancellationSignal? = null

    /**
     * This is never reassigned, so the null guard in startAuthenticating does not stop a scan.
     */
    private var fingerprintCallback: FingerprintManager.AuthenticationCallback? =
            object : FingerprintManager.AuthenticationCallback() {

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    listener?.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                    listener?.onAuthenticationSucceeded()
                }

                override fun onAuthenticationFailed() {
                    listener?.onAuthenticationFailed()
                }

                override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                    listener?.onAuthenticationHelp(helpCode, helpString)
                }
            }

    override fun cancelAuthenticating() {
        cancellationSignal?.cancel()
    }

    override fun getCredentialIntent(): Intent {
        // The title and message shown on the system screen that asks for the device PIN, pattern
        // or password.
        return keyguardManager.createConfirmDeviceCredentialIntent (context.getString(R.string.vibe_android_credential_intent_title)
            , context.getString(R.string.vibe_android_credential_intent_message)
        )
    }

    override fun isCanceled(): Boolean {
        return cancellationSignal?.isCanceled ?: false
    }

    @SuppressLint("MissingPermission")
    override fun startAuthenticating(listener: AuthHandler.AuthenticationCallback) {
        this.listener = listener

        if (!keyguardManager.isKeyguardSecure) {
            listener.onNoSecureMethodDetected()
            return
        }

        if (fingerprintManager == null) {
            listener.onSoftwareNotDetected()
            return
        }

        // On API 28 and later both permissions must be granted, because checkPermissionsThenRun
        // requires all of them.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            arrayOf(Manifest.permission.USE_BIOMETRIC, Manifest.permission.USE_FINGERPRINT)
        else arrayOf(Manifest.permission.USE_FINGERPRINT)

        context.checkPermissionsThenRun(permissions, {
            // Comparing with false lets a null manager pass this check instead of reporting
            // missing hardware.
            if (fingerprintManager?.isHardwareDetected == false) {
                listener.onHardwareNotDetected()
                return@checkPermissionsThenRun
            }

            if (fingerprintManager?.hasEnrolledFingerprints() == false) {
                listener.onFingerprintNotRegistered()
                return@checkPermissionsThenRun
            }

            if (fingerprintCallback == null) return@checkPermissionsThenRun

            // Each attempt gets a new signal, because a cancelled signal would end the next scan
            // at once.
            cancellationSignal = CancellationSignal()
            // There is no crypto object and the flags are 0; callbacks are delivered on the main
            // thread.
            fingerprintManager?.authenticate(null, cancellationSignal, 0, fingerprintCallback!!,
                    Handler(Looper.getMainLooper()))
        }, {
            // A denied permission is reported the same way as a missing fingerprint service.
            listener.onSoftwareNotDetected()
        })
    }

}
