package com.cyletec.core.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.widget.Toast

/**
 * Manages application dialogs.
 */
interface DialogManager {
    /**
     * Hides the loading indicator.
     */
    fun hideLoading()

    /**
     * Returns true if the loading indicator is showing.
     */
    fun isLoadingShowing(): Boolean

    /**
     * Shows the loading indicator.
     */
    fun showLoading()

    /**
     * Shows a toast message.
     */
    fun showToast(messageRes: Int, duration: Int = Toast.LENGTH_SHORT)

    /**
     * Shows a toast message.
     */
    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT)

    /**
     * Shows a simple dialog with a title and a message.
     * A positive button will be shown with its default label.
     */
    fun messageDialog(
        titleRes: Int = 0,
        messageRes: Int,
        cancelable: Boolean = true
    ): Dialog

    /**
     * Shows a simple dialog with a title and a message.
     * A positive button will be shown with its default label.
     */
    fun messageDialog(
        title: String? = null,
        message: String,
        cancelable: Boolean = true
    ): Dialog

    /**
     * Shows a simple dialog with a single action button.
     *
     * @param titleRes       the dialog's title's resource id
     * @param messageRes     the dialog's main text resource id
     * @param listener       the listener to be called when the dialog is completed
     */
    fun oneActionDialog(
        titleRes: Int = 0,
        messageRes: Int,
        listener: DialogInterface.OnClickListener?,
        cancelable: Boolean = false
    ): Dialog

    /**
     * Shows a simple dialog asking for confirmation.
     *
     * @param titleRes       The dialog's title's resource id
     * @param messageRes     The dialog's main text resource id
     * @param positiveRes    The resource id of the text shown in the positive button
     * @param positiveListener    The listener to be called when the positive button is pressed
     * @param negativeRes    The resource id of the text shown in the negative button
     * @param negativeListener    The listener to be called when the negative button is pressed
     */
    fun confirmationDialog(
        titleRes: Int = 0,
        messageRes: Int,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean = true
    ): Dialog

    /**
     * Shows a simple dialog asking for confirmation.
     *
     * @param titleRes       The dialog's title's resource id
     * @param messageRes     The dialog's main text resource id
     * @param positiveListener    The listener to be called when the positive button is pressed
     * @param negativeListener    The listener to be called when the negative button is pressed
     */
    fun confirmationDialog(
        titleRes: Int,
        messageRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean = true
    ): Dialog

    /**
     * Shows a simple dialog asking for confirmation.
     *
     * @param title       The dialog's title text
     * @param message     The dialog's main text
     * @param positiveRes    The resource id of the text shown in the positive button
     * @param positiveListener    The listener to be called when the positive button is pressed
     * @param negativeRes    The resource id of the text shown in the negative button
     * @param negativeListener    The listener to be called when the negative button is pressed
     */
    fun confirmationDialog(
        title: String,
        message: String? = null,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean = false
    ): Dialog

    /**
     * Shows a simple dialog asking for a user action.
     *
     * @param titleRes       the dialog's title's resource id
     * @param messageRes     the dialog's main text resource id
     * @param positiveRes    the resource id of the text shown in the positive button
     * @param positiveListener    the listener to be called when the positive button is pressed
     * @param negativeRes    the resource id of the text shown in the negative button
     * @param negativeListener    the listener to be called when the negative button is pressed
     * @param neutralRes     the resource id of the text shown in the neutral button
     * @param neutralListener     the listener to be called when the neutral button is pressed
     * @param cancelable     whether the dialog is cancelable while being shown or not
     */
    fun fullActionDialog(
        titleRes: Int = 0,
        messageRes: Int,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener? = null,
        neutralRes: Int,
        neutralListener: DialogInterface.OnClickListener?,
        cancelable: Boolean = true
    ): Dialog

    /**
     * Shows a simple dialog asking for a user action.
     *
     * @param title       the dialog's title text
     * @param message     the dialog's main text
     * @param positiveRes    the resource id of the text shown in the positive button
     * @param positiveListener    the listener to be called when the positive button is pressed
     * @param negativeRes    the resource id of the text shown in the negative button
     * @param negativeListener    the listener to be called when the negative button is pressed
     * @param neutralRes     the resource id of the text shown in the neutral button
     * @param neutralListener     the listener to be called when the neutral button is pressed
     * @param cancelable     whether the dialog is cancelable while being shown or not
     */
    fun fullActionDialog(
        title: String,
        message: String,
        positiveRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener? = null,
        neutralRes: Int,
        neutralListener: DialogInterface.OnClickListener?,
        cancelable: Boolean = true
    ): Dialog

    /**
     * Shows a dialog asking for a user location.
     *
     * @param listener       the listener to be called when the dialog is accepted
     */
    fun showRequestLocationConfirmDialog(listener: DialogInterface.OnClickListener?)

    /**
     * Shows a date picker dialog
     *
     * @param listener The listener to be called when the user picks a date
     */
    fun showDatePicker(listener: DatePickerFragment.OnDateSetListener)
}
