/*
 * Gathers facts about the device and the app: the debuggable flag, the app label and version code
 * from PackageManager, a readable device description, and a heuristic emulator check over Build
 * fields. It also stores and reads a single boolean that records acceptance of default-browser
 * usage, kept in the private default_browser_prefs file. The emulator score sits in a field shared
 * across calls, so the Build properties are inspected once per process. Failed package lookups are
 * logged and replaced by fallback values.
 */
package ch.sbb.auth

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal object DeviceUtils {
    private val LOG: Logger = LoggerFactory.getLogger(DeviceUtils::class.java)

    /**
     * -1 marks the score as not yet computed; isRunningOnEmulator replaces it with a count
     * starting at 0.
     */
    private var emulatorScore: Int = -1
    @JvmStatic
    fun isDebuggable(context: Context): Boolean {
        // The infix "and" binds tighter than "!=", so this tests whether the FLAG_DEBUGGABLE bit
        // is set in the app's flags.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    @JvmStatic
    fun getApplicationName(context: Context): String {
        val packageManager: PackageManager = context.packageManager

        val applicationInfo: ApplicationInfo? = try {
            packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            LOG.error("getApplicationName failed message: ${e.message}, cause: ${e.cause}", e)
            null
        }

        // When the lookup fails, the label falls back to "Unknown"; otherwise the CharSequence
        // label is cast to String.
        return (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "Unknown") as String
    }

    @JvmStatic
    fun getApplicationVersionCode(context: Context): Int {
        val packageManager: PackageManager = context.packageManager

        return try {
            // Returns the integer versionCode, or 0 after logging if the package lookup throws.
            packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            LOG.error("getApplicationVersionCode failed message: ${e.message}, cause: ${e.cause}", e)
            0
        }
    }

    @JvmStatic
    fun getDeviceDescription(context: Context): String {
        val deviceData = "${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.RELEASE}"

        // This reads the user-set Bluetooth name from secure settings and appends it in
        // parentheses when it is present, so maker "M", model "X1", release "13" and name "Phone"
        // give "M X1 13 (Phone)".
        val bluetoothName = Settings.Secure.getString(context.contentResolver, "bluetooth_name")

        return if (!TextUtils.isEmpty(bluetoothName)) {
            "$deviceData ($bluetoothName)"
        } else {
            deviceData
        }
    }

    @JvmStatic
    fun setDefaultBrowserUsageAccepted(context: Context, accepted: Boolean) {
        val preferences = context.getSharedPreferences("default_browser_prefs", Context.MODE_PRIVATE)
        // apply() writes to disk asynchronously, but the in-memory copy updates at once, so a
        // following isDefaultBrowserUsageAccepted call in the same process already sees the value.
        preferences.edit()
            .putBoolean("default_browser_usage_accepted", accepted)
            .apply()
    }

    @JvmStatic
    fun isDefaultBrowserUsageAccepted(context: Context): Boolean {
        // Reads the same file and key that setDefaultBrowserUsageAccepted writes, and returns
        // false until a value has been stored.
        return context.getSharedPreferences("default_browser_prefs", Context.MODE_PRIVATE)
            .getBoolean("default_browser_usage_accepted", false)
    }

    @JvmStatic
    fun isRunningOnEmulator(): Boolean {
        // The score counts matching build properties and is computed only once
        if (emulatorScore < 0) {
            emulatorScore = 0

            // Each of the seven property groups below adds at most one point whichever branch
            // matches, so the score ranges from 0 to 7.
            if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("Andy") || Build.PRODUCT.contains("ttVM_Hdragon") || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT.contains("Droid4X") || Build.PRODUCT.contains("nox") || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains("sdk_google") || Build.PRODUCT.contains("vbox86p")) {
                ++emulatorScore
            }

            if (Build.MANUFACTURER == "unknown" || Build.MANUFACTURER == "Genymotion" || Build.MANUFACTURER.contains("Andy") || Build.MANUFACTURER.contains("MIT") || Build.MANUFACTURER.contains("nox") || Build.MANUFACTURER.contains("Google")) {
                ++emulatorScore
            } else if (Build.MANUFACTURER.contains("TiantianVM")) {
                ++emulatorScore
            }

            if (Build.BRAND == "generic" || Build.BRAND == "generic_x86" || Build.BRAND == "TTVM" || Build.BRAND == "google") {
                ++emulatorScore
            } else if (Build.BRAND.contains("Andy")) {
                ++emulatorScore
            }

            if (Build.DEVICE.contains("generic") || Build.DEVICE.contains("generic_x86") || Build.DEVICE.contains("Andy") || Build.DEVICE.contains("ttVM_Hdragon") || Build.DEVICE.contains("Droid4X") || Build.DEVICE.contains("nox") || Build.DEVICE.contains("generic_x86_64") || Build.DEVICE.contains("vbox86p")) {
                ++emulatorScore
            }

            if (Build.MODEL == "sdk" || Build.MODEL == "google_sdk") {
                ++emulatorScore
            } else if (Build.MODEL.contains("Droid4X")) {
                ++emulatorScore
            } else if (Build.MODEL.contains("TiantianVM")) {
                ++emulatorScore
            } else if (Build.MODEL.contains("Andy") || Build.MODEL == "Android SDK built for x86_64" || Build.MODEL == "Android SDK built for x86") {
                ++emulatorScore
            }

            if (Build.HARDWARE == "goldfish" || Build.HARDWARE == "vbox86") {
                ++emulatorScore
            } else if (Build.HARDWARE.contains("nox")) {
                ++emulatorScore
            } else if (Build.HARDWARE.contains("ranchu")) {
                ++emulatorScore
            } else if (Build.HARDWARE.contains("ttVM_x86")) {
                ++emulatorScore
            }

            // The empty then-branch means a point is added only when the fingerprint contains one
            // of the listed markers.
            if (!Build.FINGERPRINT.contains("generic/sdk/generic") && !Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") && !Build.FINGERPRINT.contains("Andy") && !Build.FINGERPRINT.contains("ttVM_Hdragon") && !Build.FINGERPRINT.contains("generic_x86_64") && !Build.FINGERPRINT.contains("generic/google_sdk/generic") && !Build.FINGERPRINT.contains("vbox86p") && !Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")) {
            } else {
                ++emulatorScore
            }
        }

        // At least five groups must match; a device that matches only brand "google" and
        // manufacturer "Google" scores 2 and is not treated as an emulator.
        return emulatorScore >= 5
    }

    private var PATHS = arrayOf(
        "/sbin/",
        "/system/bin/",
        "/system/xbin/",
        "/data/local/xbin/",
        "/data/local/bin/",
        "/system/sd/xbin/",
        "/system/bin/failsafe/",
        "/data/local/")

    /**
     * Single callback that receives a possibly null package name and a flag telling whether this
     * acceptance is the first.
     */
    internal interface BrowserUsageListener {
        fun onUsageAccepted(browserServicePackageName: String?, firstTimeAccepted: Boolean)
    }
}
