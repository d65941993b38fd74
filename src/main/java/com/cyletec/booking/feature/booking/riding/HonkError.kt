/*
 * Shows a dialog for a failed honk request. handleError sends an UpstreamError through parse to
 * pick a message. Both that case and any unrecognised throwable go to showErrorDialog, whose
 * negative button runs the caller's action before dismissing. A NoConnectivityException instead
 * gets a non-cancelable dialog that only closes and never runs the action.
 */
package com.cyletec.booking.feature.booking.riding

import android.content.Context
import com.cyletec.booking.R
import com.cyletec.core.common.dialog.DialogBuilder
import com.cyletec.core.exception.NoConnectivityException
import com.cyletec.upstream.model.UpstreamError
import java.net.HttpURLConnection

enum class HonkError {
    VEHICLE_NOT_FOUND {
        override fun getMessageId() = R.string.booking_error_vehicle_not_found
    },
    VEHICLE_UNAVAILABLE {
        override fun getMessageId() = R.string.booking_error_vehicle_unavailable
    },
    SERVER_ERROR {
        override fun getMessageId() = R.string.booking_error_unspecified
    },
    UNKNOWN_ERROR {
        override fun getMessageId() = R.string.booking_error_unspecified
    };

    abstract fun getMessageId(): Int

    companion object {
        fun handleError(error: Throwable, context: Context, action: () -> Unit) {
            when (error) {
                is UpstreamError -> showErrorDialog(context, parse(error).getMessageId(), action)
                is NoConnectivityException -> {
                    DialogBuilder(context)
                        .withPositiveButton { dialog, _ ->
                            dialog.dismiss()
                        }
                        .withMessage(R.string.general_no_internet_connection)
                        .cancelable(false)
                        .show()
                }
                else -> showErrorDialog(context, R.string.booking_error_rental_not_found, action)
            }
        }

        /**
         * Public, so callers can map an error without showing a dialog. At status 400 the error
         * code must exactly match a constant name, such as "VEHICLE_UNAVAILABLE"; otherwise the
         * result is UNKNOWN_ERROR. Statuses from 500 to 599 give SERVER_ERROR, and any other
         * status gives UNKNOWN_ERROR.
         */
        fun parse(error: UpstreamError): HonkError {
            return when (error.status) {
                HttpURLConnection.HTTP_BAD_REQUEST -> try {
                    valueOf(error.error.code)
                } catch (_: IllegalArgumentException) {
                    UNKNOWN_ERROR
                }
                in 500..599 -> SERVER_ERROR
                else -> UNKNOWN_ERROR
            }
        }

        /**
         * The dialog is cancelable, so closing it without pressing the negative button leaves
         * action unrun.
         */
        private fun showErrorDialog(context: Context, messageId: Int, action: () -> Unit) {
            DialogBuilder(context)
                .withMessage(messageId)
                .withNegativeButton { dialog, _ ->
                    action()
                    dialog.dismiss()
                }
                .cancelable(true)
                .show()
        }
    }
}
