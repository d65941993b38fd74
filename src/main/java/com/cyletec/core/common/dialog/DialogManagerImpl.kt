/*
 * Implements DialogManager on top of one FragmentActivity. A single spinner ProgressDialog, made
 * at construction, serves as the loading indicator, and toasts go straight to Toast. The message,
 * action and confirmation methods each build a new DialogBuilder and show the result at once. They
 * differ only in which setters they call and whether text comes as resource ids or strings, with
 * default argument values taken from the DialogManager declarations. The loading methods check
 * activity.isDestroyed first and do nothing on a destroyed activity.
 */
package com.cyletec.core.common.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.cyletec.core.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@GeneratedJacocoIgnore
class DialogManagerImpl(
    private val activity: FragmentActivity,
) : DialogManager {

    /**
     * requireActivity throws if the fragment is not attached, so this constructor must run while
     * the fragment is attached.
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity())

    /**
     * Created once and reused. setCancelable(false) means the user cannot dismiss it, so only
     * hideLoading closes it.
     */
    private val progressDialog: ProgressDialog =
        ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(activity.getString(R.string.general_loading))
            isIndeterminate = true
            setCancelable(false)
        }

    override fun hideLoading() {
        if (activity.isDestroyed) return

        // The isShowing check makes extra calls harmless. Calls are not counted, so one
        // hideLoading closes the spinner even after several showLoading calls.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * Reports false on a destroyed activity even if the dialog itself still reports showing.
     */
    override fun isLoadingShowing(): Boolean = !activity.isDestroyed && progressDialog.isShowing

    override fun showLoading() {
        if (activity.isDestroyed) return

        if (!progressDialog.isShowing) progressDialog.show()
    }

    override fun showToast(
        messageRes: Int,
        duration: Int,
    ) {
        Toast.makeText(activity, messageRes, duration).show()
    }

    override fun showToast(
        message: String,
        duration: Int,
    ) {
        Toast.makeText(activity, message, duration).show()
    }

    /**
     * With the default titleRes of 0 the builder drops the title, and withPositiveButton() adds
     * the general_ok button with no listener.
     */
    override fun messageDialog(
        titleRes: Int,
        messageRes: Int,
        cancelable: Boolean,
    ) = DialogBuilder(activity)
        .withTitle(titleRes)
        .withMessage(messageRes)
        .withPositiveButton()
        .cancelable(cancelable)
        .show()

    override fun messageDialog(
        title: String?,
        message: String,
        cancelable: Boolean,
    ) = DialogBuilder(activity)
        .withTitle(title)
        .withMessage(message)
        .withPositiveButton()
        .cancelable(cancelable)
        .show()

    /**
     * The interface default makes this dialog not cancelable, so the positive button is how it
     * closes, and the listener, when given, runs on that click.
     */
    override fun oneActionDialog(
        titleRes: Int,
        messageRes: Int,
        listener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ): Dialog =
        DialogBuilder(activity)
            .withTitle(titleRes)
            .withMessage(messageRes)
            .withPositiveButton(R.string.general_ok, listener)
            .cancelable(cancelable)
            .show()

    override fun confirmationDialog(
        titleRes: Int,
        messageRes: Int,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ): Dialog =
        DialogBuilder(activity)
            .withTitle(titleRes)
            .withMessage(messageRes)
            .withPositiveButton(positiveRes, positiveListener)
            .withNegativeButton(negativeRes, negativeListener)
            .cancelable(cancelable)
            .show()

    /**
     * Button labels are fixed to general_ok and general_cancel, and only the listeners vary.
     */
    override fun confirmationDialog(
        titleRes: Int,
        messageRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ): Dialog =
        DialogBuilder(activity)
            .withTitle(titleRes)
            .withMessage(messageRes)
            .withPositiveButton(R.string.general_ok, positiveListener)
            .withNegativeButton(R.string.general_cancel, negativeListener)
            .cancelable(cancelable)
            .show()

    /**
     * A null message is dropped by the builder. Unlike the resource-id overloads, the interface
     * default here is not cancelable.
     */
    override fun confirmationDialog(
        title: String,
        message: String?,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ): Dialog =
        DialogBuilder(activity)
            .withTitle(title)
            .withMessage(message)
            .withPositiveButton(positiveRes, positiveListener)
            .withNegativeButton(negativeRes, negativeListener)
            .cancelable(cancelable)
            .show()

    /**
     * All three button ids are resolved as the chain runs, so a missing one throws
     * Resources.NotFoundException before the dialog is shown.
     */
    override fun fullActionDialog(
        titleRes: Int,
        messageRes: Int,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener?,
        neutralRes: Int,
        neutralListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ): Dialog =
        DialogBuilder(activity)
            .withTitle(titleRes)
            .withMessage(messageRes)
            .withPositiveButton(positiveRes, positiveListener)
            .withNegativeButton(negativeRes, negativeListener)
            .withNeutralButton(neutralRes, neutralListener)
            .cancelable(cancelable)
            .show()

    override fun fullActionDialog(
        title: String,
        message: String,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener?,
        neutralRes: Int,
        neutralListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ): Dialog =
        DialogBuilder(activity)
            .withTitle(title)
            .withMessage(message)
            .withPositiveButton(positiveRes, positiveListener)
            .withNegativeButton(negativeRes, negativeListener)
            .withNeutralButton(neutralRes, neutralListener)
            .cancelable(cancelable)
            .show()

    /**
     * The returned dialog is discarded, and the negative button has no listener, so it only closes
     * the dialog.
     */
    override fun showRequestLocationConfirmDialog(listener: DialogInterface.OnClickListener?) {
        confirmationDialog(
            titleRes = R.string.permission_alert_location_title,
            messageRes = R.string.permission_alert_tap_on_recenter_reason,
            positiveRes = R.string.general_settings,
            positiveListener = listener,
            negativeRes = R.string.general_cancel,
            negativeListener = null,
            cancelable = true,
        )
    }

    override fun showDatePicker(listener: DatePickerFragment.OnDateSetListener) {
        // A new fragment is created on each call and shown through the activity's support fragment
        // manager, with the class simple name as its tag.
        DatePickerFragment()
            .apply { setListener(listener) }
            .show(
                activity.supportFragmentManager,
                DatePickerFragment::class.java.simpleName,
            )
    }
}
