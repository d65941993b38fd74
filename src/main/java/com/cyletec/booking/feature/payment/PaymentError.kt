/*
 * Maps a failed payment request to a user-facing error dialog. An UpstreamError is turned into one
 * of these constants by its HTTP status, and each constant carries the string resource that the
 * dialog shows. Other failures get a fixed message chosen by their type.
 */
package com.cyletec.booking.feature.payment

import android.content.Context
import android.content.DialogInterface
import com.cyletec.booking.R
import com.cyletec.core.common.dialog.DialogBuilder
import com.cyletec.core.exception.NoConnectivityException
import com.cyletec.upstream.model.UpstreamError

enum class PaymentError {
    SERVER_ERROR {
        override val messageId: Int
            get() = R.string.booking_error_unspecified
    },
    ALIAS_EXIST {
        override val messageId: Int
            get() = R.string.upstream_error_alias_already_exists
    },
    UNKNOWN_ERROR {
        override val messageId: Int
            get() = R.string.booking_error_unspecified
    };

    abstract val messageId: Int

    companion object {

        /**
         * Status 400 looks up a constant named by the error code, and any 5xx status gives
         * SERVER_ERROR. Every other status, such as 404, gives UNKNOWN_ERROR.
         */
        private fun parse(e: UpstreamError): PaymentError {
            // A 400 response names the error through its code.
            return when (e.status) {
                400 -> try {
                    // valueOf throws IllegalArgumentException for a code that matches no constant
                    // name, so an unknown code falls back to UNKNOWN_ERROR instead of crashing.
                    valueOf(e.error.code)
                } catch (ignore: IllegalArgumentException) {
                    UNKNOWN_ERROR
                }
                in 500..599 -> SERVER_ERROR
                else -> UNKNOWN_ERROR
            }
        }

        /**
         * Builds one dialog for the error and shows it. The no-connectivity dialog cannot be
         * cancelled, so only its button dismisses it. Any other non-upstream error gets no button
         * but can be cancelled.
         */
        fun handleError(error: Throwable, context: Context) {
            when (error) {
                is UpstreamError -> DialogBuilder(context)
                    .withMessage(parse(error).messageId)
                    .withPositiveButton(positiveListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                is NoConnectivityException -> DialogBuilder(context)
                    .withPositiveButton(positiveListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .withMessage(R.string.general_no_internet_connection)
                    .cancelable(false)
                else -> DialogBuilder(context)
                    .withMessage(R.string.booking_error_rental_not_found)
                    .cancelable(true)
            }.show()
        }
    }
}
