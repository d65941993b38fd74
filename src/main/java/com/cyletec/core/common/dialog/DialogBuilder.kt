/*
 * Collects an optional title, an optional message, up to three button labels with click listeners
 * and a cancelable flag through chained setters that each return the same builder, then turns them
 * into an AlertDialog. Setters only store values, and nothing reaches AlertDialog.Builder until
 * build, so calls may come in any order. A later call to the same setter replaces the earlier
 * value. show calls build and then shows the result, so each show makes a fresh dialog from the
 * state stored so far.
 */
package com.cyletec.core.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources

import androidx.appcompat.app.AlertDialog

import com.cyletec.core.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

/**
 * Builds dialogs with optional configuration.
 */
@GeneratedJacocoIgnore
class DialogBuilder(private val context: Context) {

    /**
     * A null value means that part is left out of the dialog, because build applies only non-null
     * values.
     */
    private var title: String? = null
    private var message: String? = null
    private var positiveButton: String? = null
    private var negativeButton: String? = null
    private var neutralButton: String? = null
    /**
     * Defaults to true, so the dialog may be cancelled unless cancelable(false) is called.
     */
    private var cancelable: Boolean = true

    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    private var neutralListener: DialogInterface.OnClickListener? = null

    fun withTitle(titleRes: Int): DialogBuilder {
        title =
            try {
                context.getString(titleRes)
            } catch (e: Resources.NotFoundException) {
                // An unknown id throws here and leaves the title null, so the dialog simply has no
                // title. The 0 that the DialogManager defaults pass is one such id.
                null
            }
        return this
    }

    fun withTitle(title: String?): DialogBuilder {
        this.title = title
        return this
    }

    fun withMessage(messageRes: Int): DialogBuilder {
        message =
            try {
                context.getString(messageRes)
            } catch (e: Resources.NotFoundException) {
                null
            }
        return this
    }

    fun withMessage(message: String?): DialogBuilder {
        this.message = message
        return this
    }

    /**
     * The default label is read from resources on each call. So withPositiveButton() gives a
     * button labelled with the general_ok string whose null listener only closes the dialog.
     */
    fun withPositiveButton(
        label: String = context.getString(R.string.general_ok),
        positiveListener: DialogInterface.OnClickListener? = null,
    ): DialogBuilder {
        this.positiveButton = label
        this.positiveListener = positiveListener
        return this
    }

    fun withPositiveButton(
        stringRes: Int,
        positiveListener: DialogInterface.OnClickListener?,
    ): DialogBuilder {
        // Unlike withTitle and withMessage, a missing resource here is not caught, so
        // Resources.NotFoundException reaches the caller.
        val label = context.getString(stringRes)
        withPositiveButton(label, positiveListener)
        return this
    }

    fun withNegativeButton(
        label: String = context.getString(R.string.general_cancel),
        negativeListener: DialogInterface.OnClickListener? = null,
    ): DialogBuilder {
        this.negativeButton = label
        this.negativeListener = negativeListener
        return this
    }

    fun withNegativeButton(
        stringRes: Int,
        negativeListener: DialogInterface.OnClickListener?,
    ): DialogBuilder {
        val label = context.getString(stringRes)
        withNegativeButton(label, negativeListener)
        return this
    }

    fun withNeutralButton(
        label: String = "",
        neutralListener: DialogInterface.OnClickListener? = null,
    ): DialogBuilder {
        this.neutralButton = label
        this.neutralListener = neutralListener
        return this
    }

    fun withNeutralButton(
        stringRes: Int,
        neutralListener: DialogInterface.OnClickListener?,
    ): DialogBuilder {
        val label = context.getString(stringRes)
        withNeutralButton(label, neutralListener)
        return this
    }

    fun cancelable(cancelable: Boolean): DialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun build(): Dialog {
        val builder =
            AlertDialog
                .Builder(context)
                .setCancelable(cancelable)

        // Only buttons that were given a label are added, and a null listener is passed through as
        // is.
        negativeButton?.let {
            builder.setNegativeButton(it, negativeListener)
        }

        positiveButton?.let {
            builder.setPositiveButton(it, positiveListener)
        }

        neutralButton?.let {
            builder.setNeutralButton(it, neutralListener)
        }

        title?.let { builder.setTitle(it) }

        message?.let { builder.setMessage(it) }

        return builder.create()
    }

    fun show(): Dialog {
        val dialog = build()
        dialog.show()
        return dialog
    }
}
