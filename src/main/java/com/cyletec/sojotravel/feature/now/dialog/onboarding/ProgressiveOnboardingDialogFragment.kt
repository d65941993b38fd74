/*
 * Shows a modal dialog inviting the user to help shape future features, with a background image
 * clipped to an outline built from 15 dp, a fixed title and text, and a close button. Callers go
 * through show, which returns early when the fragment found under TAG reports it is showing, and
 * otherwise builds a new instance holding the callback and adds it under that tag. Pressing close
 * dismisses the dialog and then notifies the callback.
 */
package com.cyletec.sojotravel.feature.now.dialog.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.dialog.BaseDialogFragment
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.setThrottleClickListener
import kotlinx.android.synthetic.main.fragment_progressive_onboarding_dialog.view.*

class ProgressiveOnboardingDialogFragment : BaseDialogFragment() {

    // Set only in newInstance and not kept in arguments, so a recreated instance has none.
    private lateinit var dialogResultCallback: ModalDialogResultCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_progressive_onboarding_dialog, container, false)
    }

    // requireView throws if this runs before onCreateView has returned a view or after that view
    // is destroyed.
    override fun init() {
        requireView().iv_background.outlineProvider =
            viewOutlineProvider(R.dimen.dp_15.dpToPx())

        // Without this, the outline provider set above would not clip the image.
        requireView().iv_background.clipToOutline = true

        requireView().iv_background.setImageResource(R.drawable.img_whatsnew_feedback)

        requireView().tv_title.text = this.getString(R.string.new_help_shape_future_screen_title)
        requireView().tv_content.text = this.getString(R.string.new_help_shape_future_screen_desc)

        requireView().btn_cancel.setThrottleClickListener {
            // Dismissal happens before the callback, and the null-safe call makes it a no-op when
            // no dialog exists.
            dialog?.dismiss()
            // A recreated instance has no callback, so it only closes.
            if (::dialogResultCallback.isInitialized) dialogResultCallback.onCloseDialog()
        }
    }

    companion object {
        private const val TAG = "ProgressiveOnboardingDialogFragment"

        private fun newInstance(
            callback: ModalDialogResultCallback
        ): ProgressiveOnboardingDialogFragment {
            return ProgressiveOnboardingDialogFragment().apply {
                // With this false, back press and outside touches do not close the dialog, so in
                // this code only the close button does.
                isCancelable = false
                this.dialogResultCallback = callback
            }
        }

        fun show(manager: FragmentManager, callback: ModalDialogResultCallback) {
            val dialogFragment =
                manager.findFragmentByTag(TAG) as? ProgressiveOnboardingDialogFragment
            // A fragment found by tag that is not showing is not reused; a fresh instance is shown
            // under the same tag.
            if (dialogFragment != null && dialogFragment.isShowing()) {
                return
            }

            newInstance(callback = callback)
                .showAllowingStateLoss(manager, TAG)
        }
    }

    interface ModalDialogResultCallback {
        fun onCloseDialog()
    }
}
