/*
 * A non-cancelable dialog that asks whether to mute disruption alarms for today or forever. It is
 * created only through show, which attaches the caller's callback. OK passes true to that callback
 * when the forever radio button is checked, then logs an analytics event with "today" or "forever"
 * and closes. Cancel logs its own event and closes without calling the callback.
 */
package com.cyletec.sojotravel.feature.disruptionalert.settingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.cyletec.analytics.Analytics
import com.cyletec.analytics.Analytics.ETracker
import com.cyletec.core.achitecture.base.DialogDaggerFragment
import com.cyletec.sojotravel.R
import kotlinx.android.synthetic.main.fragment_disruption_alarm_setting_dialog.view.*

/**
 * Dialog that lets the user mute disruption alarms for today or forever.
 */
@SuppressWarnings("MaxLineLength")
class DisruptionAlarmSettingDialogFragment : DialogDaggerFragment() {
    // Set only by show; if it is null, OK still logs and dismisses.
    private var callback: ((isForever: Boolean) -> Unit)? = null

    private fun initViews() {
        requireView().btn_cancel.setOnClickListener {
            Analytics.withTracker(ETracker.VIBE).trackEvent("mute_tapped_cancel")
            dismiss()
        }

        requireView().btn_ok.setOnClickListener {
            val isForever = requireView().rb_forever.isChecked
            // The callback runs before the analytics event and dismiss, so the caller gets the
            // choice first.
            callback?.invoke(isForever)
            Analytics.withTracker(ETracker.VIBE).trackEvent(
                "mute_tapped_ok",
                values = mapOf("mute" to if (isForever) MUTE_FOREVER else MUTE_TODAY)
            )
            dismiss()
        }
    }

    // Defaults to true; the base class reads it through isDialogFloatingStyle, and callers can
    // change it with setDialogFloatingStyle.
    private var isDialogFloatingStyle = true

    override fun isDialogFloatingStyle(): Boolean {
        return isDialogFloatingStyle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_disruption_alarm_setting_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun setDialogFloatingStyle(isDialogFloatingStyle: Boolean) {
        this.isDialogFloatingStyle = isDialogFloatingStyle
    }

    companion object {
        /**
         * Fragment manager tag for this dialog.
         */
        const val tag = "TAG_DISRUPTION_ALARM_SETTING_DIALOG"

        const val MUTE_TODAY = "today"
        const val MUTE_FOREVER = "forever"

        fun show(fragment: FragmentManager, callback: (isForever: Boolean) -> Unit) {
            val dialog = DisruptionAlarmSettingDialogFragment()
            dialog.callback = callback
            // With isCancelable false, back presses and outside touches do not close it, so only
            // the two buttons can dismiss it.
            dialog.isCancelable = false
            dialog.show(fragment, tag)
        }
    }
}
