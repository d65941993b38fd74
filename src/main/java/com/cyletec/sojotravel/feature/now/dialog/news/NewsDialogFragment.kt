/*
 * Shows a fixed news dialog that cannot be cancelled. show() first looks up a fragment by TAG and
 * returns without doing anything if that fragment reports it is showing. Otherwise it creates a
 * new instance and shows it with state loss allowed. init clips the background image to an outline
 * built from the dp_15 dimension and makes the cancel button dismiss the dialog.
 */
package com.cyletec.sojotravel.feature.now.dialog.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.dialog.BaseDialogFragment
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.setThrottleClickListener
import kotlinx.android.synthetic.main.fragment_news_dialog.view.*

class NewsDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_news_dialog, container, false)
    }

    override fun init() {
        requireView().iv_background.clipToOutline = true

        // The outline from viewOutlineProvider only clips the image because clipToOutline is set
        // to true.
        requireView().iv_background.outlineProvider =
            viewOutlineProvider(R.dimen.dp_15.dpToPx())

        requireView().iv_background.clipToOutline = true

        requireView().btn_cancel.setThrottleClickListener {
            dialog?.dismiss()
        }
    }

    companion object {
        private const val TAG = "NewsDialogFragment"

        private fun newInstance(): NewsDialogFragment {
            return NewsDialogFragment().apply {
                // With isCancelable false, back presses and outside taps do nothing, so btn_cancel
                // is the only way to close the dialog.
                isCancelable = false
            }
        }

        fun show(manager: FragmentManager) {
            val dialogFragment = manager.findFragmentByTag(TAG) as? NewsDialogFragment
            if (dialogFragment != null && dialogFragment.isShowing()) {
                return
            }

            newInstance().showAllowingStateLoss(manager, TAG)
        }
    }
}
