/*
 * Adds ready-made dialogs to DialogManager. One sends the user to this app's system settings page
 * when a permission is missing; the other confirms stopping a journey and forwards each button
 * press to a caller lambda.
 */
package com.cyletec.core.common.extensions

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.annotation.StringRes
import com.cyletec.core.R
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.common.dialog.DialogManager
import com.cyletec.utils.extensions.common.onClickListener

/**
 * is_steps picks between a Settings/Cancel confirmation and a single-button dialog whose only
 * button opens settings.
 */
fun DialogManager.missingPermissionDialog(
    @StringRes title: Int = 0,
    @StringRes message: Int,
    is_steps: Boolean = true,
    navigator: Navigator,
    requestCode: Int
) {
    // Launches the app details settings screen through the navigator with requestCode, so the
    // caller can re-check the permission when the user returns.
    fun openSettings() {
        val intent = Intent().apply {
            action = ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", navigator.appContext.packageName, null)
        }
        navigator.startImplicitActivity(intent, requestCode)
    }
    if (is_steps) {
        confirmationDialog(
            titleRes = title,
            messageRes = message,
            positiveRes = R.string.general_settings,
            positiveListener = onClickListener { openSettings() },
            negativeRes = R.string.general_cancel,
            negativeListener = onClickListener { it.dismiss() }
        )
    } else {
        // This variant has no Cancel button, so its one action always leads to settings.
        oneActionDialog(titleRes = title, messageRes = message, listener = onClickListener { openSettings() })
    }
}

/**
 * Returns the Dialog built by confirmationDialog. Each button dismisses the dialog before running
 * its callback, and the default callbacks do nothing.
 */
fun DialogManager.stopAssistanceDialog(
    onPositive: () -> Unit = {},
    onNegative: () -> Unit = {}
): Dialog = confirmationDialog(
    titleRes = R.string.general_stop_journey_dialog_title,
    messageRes = R.string.general_stop_journey_dialog_message,
    positiveRes = R.string.general_stop_journey_dialog_stop,
    positiveListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        onPositive()
    },
    negativeRes = R.string.general_cancel,
    negativeListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        onNegative()
    }
)
