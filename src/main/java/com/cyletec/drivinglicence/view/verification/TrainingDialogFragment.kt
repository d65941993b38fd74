/*
 * Shows a non-cancelable dialog with a background image whose top corners are rounded, plus a
 * decline button and an approve button. Each button dismisses the dialog and then reports to a
 * result callback: true for decline, false for approve. The companion's show builds the dialog
 * through newInstance, which sets the callback. If the dialog is recreated, that field is unset,
 * so the parent fragment is asked to act as the callback. onCreate sets the theme, onCreateDialog
 * strips the title and frame, onStart widens the window, and onViewCreated wires up the views.
 */
package com.cyletec.drivinglicence.view.verification

import android.app.Dialog
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.cyletec.core.achitecture.base.BaseDialogFragment
import com.cyletec.drivinglicence.R
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.setThrottleClickListener

class TrainingDialogFragment : BaseDialogFragment() {

    interface TrainingDialogResultCallback {
        fun onCloseDialog(isCloseAll: Boolean)
    }

    /**
     * Only newInstance sets this, and it is not kept in the instance state. When it is not set,
     * the parent fragment is used if it implements the callback.
     */
    private lateinit var dialogResultCallback: TrainingDialogResultCallback

    /**
     * Returns null when neither source is available; the buttons then only dismiss the dialog.
     */
    private fun resultCallback(): TrainingDialogResultCallback? =
        if (::dialogResultCallback.isInitialized) dialogResultCallback
        else parentFragment as? TrainingDialogResultCallback

    private fun init() {
        with(requireView().findViewById<ImageView>(R.id.iv_background)) {
            // The corner radius is 15dp converted to pixels and is passed to the outline provider.
            outlineProvider = viewOutlineProvider(dpToPx(R.dimen.dp_15).toFloat())
        }
        // Without clipToOutline the outline is not applied as a clip, so the image would keep
        // square corners.
        with(requireView().findViewById<ImageView>(R.id.iv_background)) {
            clipToOutline = true
        }

        requireView().findViewById<Button>(R.id.btn_decline).setThrottleClickListener {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            dialog?.dismiss()
            resultCallback()?.onCloseDialog(true)
        }

        requireView().findViewById<Button>(R.id.btn_approve).setThrottleClickListener {
            dialog?.dismiss()
            resultCallback()?.onCloseDialog(false)
        }
    }

    private fun viewOutlineProvider(radius: Float) = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // The rectangle extends one radius below the view, which pushes the bottom corners out
            // of sight. With height 200 and radius 45, it ends at 245, so only the top corners
            // show rounded.
            outline?.setRoundRect(0, 0, view!!.width, (view.height + radius).toInt(), radius)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set here, before onCreateDialog builds the dialog, for it to apply.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A window feature must be requested before any content is set on the dialog, which is
            // why it is done here.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_training_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart, once the dialog exists, so the window fills the screen width and
        // fits its content's height.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    companion object {

        private const val TAG = "TrainingDialogFragment"

        private fun newInstance(callback: TrainingDialogResultCallback) =
            TrainingDialogFragment().apply {
                // The back key and outside touches do not close the dialog, so only the two
                // buttons can.
                isCancelable = false
                dialogResultCallback = callback
            }

        fun show(
            manager: FragmentManager,
            callback: TrainingDialogResultCallback
        ) {

            val dialog = manager.findFragmentByTag(TAG) as? TrainingDialogFragment

            // This avoids stacking a second dialog when one found under TAG reports that it is
            // showing.
            if (dialog?.isShowing == true) {
                return
            }

            newInstance(callback).showAllowingStateLoss(manager, TAG)
        }
    }
}
