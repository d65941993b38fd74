/*
 * Provides Context and TextView helpers: a permission check that runs one of three callbacks, the
 * app's display name, and HTML text with optional %s substitution.
 */
package com.cyletec.dashboard.extensions

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.cyletec.utils.extensions.common.fromHtml
import com.cyletec.utils.extensions.common.isAllPermissionGranted

fun Context.checkPermissionsThenRun(permissions: Array<String>, doIfGranted: () -> Unit, doIfDenied:
() -> Unit = {}, doIfRationale: (() -> Unit)? = null) {
    // Nothing here requests permissions; it only branches on the current state.
    if (this.isAllPermissionGranted(permissions)) doIfGranted()
    else {
        var shouldShowRational = false
        // The rationale path is used only when a handler is given and the context is an Activity;
        // otherwise any missing permission runs doIfDenied.
        if (doIfRationale != null && this is Activity) {
            for (permission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    shouldShowRational = true
                    break
                }
            }
        }

        if (shouldShowRational) doIfRationale?.invoke()
        else doIfDenied()
    }
}

val Context.appName: String
    get() {
        val applicationInfo = this.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the label is a literal string rather than a resource.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else this.getString(stringId)
    }

fun TextView.setFormatText(text: String, format: String) {
    var myText = text
    // For example, "Hello %s" with "world" becomes "Hello world"; text without %s ignores format.
    if (text.contains("%s")) myText = String.format(text, format)
    this.text = myText.fromHtml()
}
