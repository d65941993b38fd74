package com.cyletec.utils.extensions.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Browser
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber as Logger
import java.io.InputStream
import java.io.InputStreamReader

const val PACKAGE = "package"

const val ACTION_SHOW_PROTOTYPE = "action_show_prototype"
const val KEY_PROTOTYPE_URL = "KEY_PROTOTYPE_URL"
const val KEY_PROTOTYPE_TITLE = "KEY_PROTOTYPE_TITLE"

/**
 * If you'd like to check notification permission.
 *
 * @receiver Context
 * @return Boolean
 */
@GeneratedJacocoIgnore
inline fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * If you'd like to know about launcher icon resource id.
 *
 * @receiver Context
 * @return Int
 */
@GeneratedJacocoIgnore
@Throws(PackageManager.NameNotFoundException::class)
inline fun Context.getLauncherIconResId(): Int = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).icon

/**
 * If you'd like to get status bar height.
 *
 * @receiver Context
 * @return Int
 */
inline val Context.statusBarHeight: Int
    get() {
        // The system dimen is looked up by name; getIdentifier returns 0 when it does not exist,
        // so a 25dp fallback is used then.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            dpToPx(25f).toInt()
        }
    }

/**
 * If you'd like to get versionCode.
 *
 * @receiver Context
 * @return Long
 */
inline val Context.versionCode: Long
    /**
     * Suppresses the warning for the int versionCode field, which is read only below P.
     */
    @Suppress("DEPRECATION")
    get() {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // From P on, longVersionCode packs versionCodeMajor into the high 32 bits above
        // versionCode; earlier releases have only the int field. With versionCodeMajor 0 and
        // versionCode 42 both branches give 42.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    }

/**
 * If you'd like to get versionName.
 *
 * @receiver Context
 * @return String
 */
inline val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName

/**
 * If you'd like to check needed permissions. This will return all needed permissions in array.
 * If permission is not granted, return permission in array.
 *
 * @receiver Context
 * @param permissions Array<String>
 * @param allGranted () -> Unit
 * @param denied (Array<String>) -> Unit
 */
@GeneratedJacocoIgnore
fun Context.checkPermissions(
    permissions: Array<String>,
    allGranted: () -> Unit = {},
    denied: (Array<String>) -> Unit = {},
) {
    val deniedPermissions = mutableListOf<String>()
    for (permission in permissions) {
        // Only results equal to PERMISSION_DENIED are collected. Exactly one callback runs, and an
        // empty array runs allGranted.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            deniedPermissions.add(permission)
        }
    }
    if (deniedPermissions.isEmpty()) {
        allGranted.invoke()
    } else {
        denied.invoke(deniedPermissions.toTypedArray())
    }
}

/**
 * If you'd like to clear all notifications in status bar.
 *
 * @receiver Context
 */
@GeneratedJacocoIgnore
fun Context.clearAllNotifications() = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

/**
 * If you'd like to copy specific text to clipboard.
 *
 * @receiver Context
 * @param text String
 */
@Suppress("DEPRECATION")
@GeneratedJacocoIgnore
fun Context.copyToClipboard(text: String) {
    // Below HONEYCOMB only the text-only clipboard service exists.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
        clipboard.text = text
    } else {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = android.content.ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
    }
}

/**
 * If you'd like to parse json file from assets as given typeToken.
 *
 * @receiver Context
 * @param jsonFileName String
 * @param typeToken TypeToken<T>
 **/
@GeneratedJacocoIgnore
fun <T> Context.fromJsonFile(jsonFileName: String, typeToken: TypeToken<T>): T {
    // Opening a missing asset throws an IOException to the caller.
    val inputStream: InputStream = resources.assets.open(jsonFileName)
    return InputStreamReader(inputStream).use { Gson().fromJson(it, typeToken.type) }
}

/**
 * Call a phone number.
 * @receiver Context
 * @param phone String
 */
@GeneratedJacocoIgnore
fun Context.callPhone(phone: String) {
    // ACTION_DIAL only fills in the dialer, so no call permission is needed. fromParts encodes the
    // number as the scheme-specific part.
    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
    startActivity(intent)
}

/**
 * If you'd like to check if Location is enabled
 *
 * @receiver Context
 * @return Boolean
 */
inline val Context.isLocationSourceEnabled: Boolean
    @GeneratedJacocoIgnore
    get() {
        val service = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            service.isLocationEnabled
        } else {
            try {
                // Before P, location is on when the secure setting is anything other than
                // LOCATION_MODE_OFF; a missing setting counts as off.
                val locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
                locationMode != Settings.Secure.LOCATION_MODE_OFF
            } catch (exception: Settings.SettingNotFoundException) {
                false
            }
        }
    }

/**
 * If you'd like to check if Location permissions granted e.g ACCESS_FINE_LOCATION & ACCESS_COARSE_LOCATION
 *
 * @receiver Context
 * @return Boolean
 */
inline val Context.isLocationPermissionGranted: Boolean
    @GeneratedJacocoIgnore
    get() {
        // Both fine and coarse location must be granted; coarse alone returns false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

/**
 * Send an email intent to the app
 *
 * @receiver Context
 * @param mail String
 */
@GeneratedJacocoIgnore
fun Context.sendMail(mail: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_SENDTO
    intent.data = Uri.parse("mailto:$mail")
    startActivity(intent)
}

/**
 * If you'd like to open url in external web browser.
 *
 * @receiver Context
 * @param url String
 */
@GeneratedJacocoIgnore
fun Context.openUrl(url: String) {
    val urlUri: Uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, urlUri)
    // Passing the app id lets the browser reuse one window for links opened by this app instead of
    // opening a new one each time.
    intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)
    try {
        startActivity(intent)
    } catch (anfe: ActivityNotFoundException) {
        // If no app can open the URL, the failure is logged and nothing is thrown.
        Logger.d("Activity was not found for intent, $intent")
    }
}

/**
 * If you'd like to open url in our prototype web browser.
 *
 * @receiver Context
 * @param url String
 * @param title String?
 */
@GeneratedJacocoIgnore
fun Context.openPrototype(url: String, title: String? = null) {
    val intent = Intent(ACTION_SHOW_PROTOTYPE)
    with(intent) {
        putExtra(KEY_PROTOTYPE_URL, url)
        // The title extra is added only when a title is given, so a receiver can tell that it is
        // absent.
        title?.let { putExtra(KEY_PROTOTYPE_TITLE, title) }
        // Limiting the intent to this package means only an activity of this app can resolve the
        // prototype action.
        setPackage(packageName)
    }

    try {
        startActivity(intent)
    } catch (anfe: ActivityNotFoundException) {
        Logger.d("Activity was not found for intent, $intent")
    }
}

/**
 * If you'd like to open given app setting.
 *
 * @receiver Context
 */
@GeneratedJacocoIgnore
fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The details screen expects a URI of the form "package:<name>".
    val uri = Uri.fromParts(PACKAGE, packageName, "")
    intent.data = uri
    ContextCompat.startActivity(this, intent, null)
}

/**
 * If you'd like to check permission granted or not.
 *
 * @receiver Context
 * @param permission String
 */
@GeneratedJacocoIgnore
fun Context.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * If you'd like to check notification channel state.
 *
 * @receiver Context
 * @param channelId String
 */
@GeneratedJacocoIgnore
fun Context.isNotificationChannelEnabled(channelId: String): Boolean {
    // Notification channels exist only from O, so earlier releases report every channel as
    // enabled.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return true
    }
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
    try {
        val channel = notificationManager.getNotificationChannel(channelId)
        // A channel whose importance is IMPORTANCE_NONE is blocked by the user; one not created yet is not.
        return channel?.importance != android.app.NotificationManager.IMPORTANCE_NONE
    } catch (e: RemoteException) {
        return false
    }
}

/**
 * If you'd like to check whether all given permission are granted.
 *
 * @receiver Context
 * @param permissions Array<String>
 */
@GeneratedJacocoIgnore
fun Context.isAllPermissionGranted(permissions: Array<String>): Boolean {
    // An empty array returns true.
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

/**
 * If you'd like to check whether any given permission is granted.
 *
 * @receiver Context
 * @param permissions Array<String>
 */
@GeneratedJacocoIgnore
fun Context.isAnyPermissionGranted(permissions: Array<String>): Boolean {
    // An empty array returns false.
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
    }
    return false
}

/**
 * If you'd like to check register intent.
 *
 * @receiver Context
 * @return Intent
 */
@GeneratedJacocoIgnore
inline fun Context.registerIntent(): Intent = Intent("$packageName.Register")

/**
 * Check if the device has motion-recognition permission or not.
 * @return Boolean
 */
inline fun isSupportMotionPermission() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * Get dimension pixel size.
 *
 * @receiver Context
 * @param dimension Int
 * @return Int
 */
@GeneratedJacocoIgnore
inline fun Context.getDimensionPixel(dimension: Int): Int = resources.getDimensionPixelSize(dimension)

/**
 * Check if NotificationManager is enabled
 */
inline val Context.isNotificationEnabled: Boolean get() = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * Checks if connected to WiFi or Mobile data
 *
 * @return Boolean
 */
@SuppressLint("MissingPermission")
@GeneratedJacocoIgnore
fun Context.isNetworkAvailable(): Boolean {
    // A missing connectivity service is treated as no network.
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

    // With no active network the capabilities are null and the result is false. Transports other
    // than cellular and Wi-Fi, such as Ethernet, also give false.
    return activeNetwork?.run {
        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    } ?: false
}

/**
 * If you'd like to vibrate
 * @param milliseconds Long
 */
@SuppressLint("MissingPermission")
@GeneratedJacocoIgnore
fun Context.vibrate(milliseconds: Long) {
    // Before O only the deprecated duration overload exists. On O and later, amplitude 1 is the
    // weakest non-zero level in the 1–255 range.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(VibrationEffect.createOneShot(milliseconds, 1))
    } else (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(milliseconds)
}
