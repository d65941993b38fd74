/*
 * Static helpers report whether the device can authenticate its user and launch the system
 * credential prompt. The checks share no state. A caller would check isDeviceSecure before
 * showDeviceCredentialPrompt, whose outcome arrives in the activity's onActivityResult under the
 * given requestCode.
 */
package ch.sbb.auth

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

object BiometricUtils {
    @JvmStatic
    fun isLollipopOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun showDeviceCredentialPrompt(activity: Activity, requestCode: Int, description: String?): Boolean {
        val km = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val intent = km.createConfirmDeviceCredentialIntent(activity.getString(R.string.screen_lock_title), description)
        // The keyguard returns no intent when no secure lock is set, so false tells the caller
        // that nothing was started.
        return intent?.let {
            activity.startActivityForResult(intent, requestCode)
            true
        } ?: false
    }

    @JvmStatic
    fun hasFingerprintPermission(context: Context?): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val result = ContextCompat.checkSelfPermission(context!!, Manifest.permission.USE_FINGERPRINT)
            result == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

    @JvmStatic
    fun isFingerprintAvailable(context: Context?): Boolean =
        FingerprintManagerCompat.from(context!!).let {
            // Both hardware and at least one enrolled fingerprint are required.
            it.isHardwareDetected && it.hasEnrolledFingerprints()
        }

    @JvmStatic
    fun isDeviceSecure(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure
}
