/*
 * Turns a failure from ending a rental into a dialog for the user. handleError is the only public
 * entry. An UpstreamError is mapped by parse to one of the enum constants, and
 * handleUpstreamErrors routes it by group (server, payment, no-action, rest) to a dialog with its
 * own buttons. A NoConnectivityException gets a non-cancelable dialog that calls onNetworkError
 * after dismissal, and any other throwable gets a cancelable rental-not-found message. Each
 * constant supplies its text through getMessageId, and Callbacks carries the caller's reactions to
 * the support-call and network dialogs.
 */
package com.cyletec.booking.feature.booking.riding

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.cyletec.booking.R
import com.cyletec.booking.feature.payment.PaymentMenuActivity
import com.cyletec.core.achitecture.navigator.NavigatorImpl
import com.cyletec.core.common.dialog.DialogBuilder
import com.cyletec.core.exception.NoConnectivityException
import com.cyletec.upstream.model.UpstreamError
import com.cyletec.upstream.model.UpstreamOrder
import java.net.HttpURLConnection

enum class EndRentalError {
    RENTAL_NOT_FOUND {
        override fun getMessageId() = R.string.booking_error_rental_not_found
    },
    VEHICLE_UNREACHABLE {
        override fun getMessageId() = R.string.booking_error_vehicle_unreachable
    },
    GEOFENCE_VALIDATION_FAILED {
        override fun getMessageId() = R.string.booking_error_geofence_validation_failed
    },
    VALIDATION_ERROR {
        override fun getMessageId() = R.string.booking_error_unspecified
    },
    PAYMENT_ALIAS_NOT_FOUND {
        override fun getMessageId() = R.string.booking_error_payment_alias_not_found
    },
    PAYMENT_METHOD_NOT_AVAILABLE {
        override fun getMessageId() = R.string.booking_error_payment_method_not_available
    },
    PAYMENT_METHOD_NOT_VALID {
        override fun getMessageId() = R.string.booking_error_payment_method_not_valid
    },
    PAYMENT_METHOD_ERROR {
        override fun getMessageId() = R.string.booking_error_payment_method_error
    },
    PAYMENT_DECLINED {
        override fun getMessageId() = R.string.booking_error_payment_declined
    },
    PAYMENT_DECLINED_BY_FRAUD_MGMT {
        override fun getMessageId() = R.string.booking_error_payment_declined_by_fraud_mgmt
    },
    PAYMENT_DUPLICATE_SETTLEMENT_REQUEST {
        override fun getMessageId() = R.string.booking_error_payment_duplicate_settlement_request
    },
    SERVER_ERROR {
        override fun getMessageId() = R.string.booking_error_unspecified
    },
    UNKNOWN_ERROR {
        override fun getMessageId() = R.string.booking_error_unspecified
    };

    /**
     * Caller hooks for the two dialogs that hand control back. Both default to doing nothing, so a
     * caller may pass only the one it needs.
     */
    data class Callbacks(
        val onServiceError: () -> Unit = {},
        val onNetworkError: () -> Unit = {},
    )

    /**
     * Returns a string resource id. VALIDATION_ERROR, SERVER_ERROR and UNKNOWN_ERROR share the
     * unspecified message.
     */
    abstract fun getMessageId(): Int

    companion object {
        /**
         * Constants whose dialog button opens the payment menu.
         * PAYMENT_DUPLICATE_SETTLEMENT_REQUEST is not listed, so it reaches the last branch of
         * handleUpstreamErrors.
         */
        private val PAYMENT_ERRORS = listOf(
            PAYMENT_ALIAS_NOT_FOUND,
            PAYMENT_METHOD_NOT_AVAILABLE,
            PAYMENT_METHOD_NOT_VALID,
            PAYMENT_METHOD_ERROR,
            PAYMENT_DECLINED,
            PAYMENT_DECLINED_BY_FRAUD_MGMT,
        )

        /**
         * Constants answered with a plain dialog whose positive button only closes it.
         */
        private val NO_ACTION_ERRORS = listOf(
            RENTAL_NOT_FOUND,
            VEHICLE_UNREACHABLE,
            GEOFENCE_VALIDATION_FAILED,
            VALIDATION_ERROR,
        )

        private fun handleUpstreamErrors(context: Context, e: EndRentalError, order: UpstreamOrder?, callbacks: Callbacks) {
            if (e == SERVER_ERROR) {
                handleUpstreamServerError(context, order, e, callbacks.onServiceError)
            } else if (e in PAYMENT_ERRORS) {
                handleUpstreamPaymentError(context, e)
            } else if (e in NO_ACTION_ERRORS) {
                DialogBuilder(context)
                    .withMessage(e.getMessageId())
                    .withPositiveButton { dialog, _ -> dialog.dismiss() }
                    .show()
            } else {
                // Reached only by PAYMENT_DUPLICATE_SETTLEMENT_REQUEST and UNKNOWN_ERROR, the
                // constants in neither list and not SERVER_ERROR.
                DialogBuilder(context)
                    .withMessage(e.getMessageId())
                    .withNegativeButton { dialog, _ ->
                        dialog.dismiss()
                        // With any other Context the button only closes the dialog.
                        if (context is FragmentActivity) {
                            NavigatorImpl(context).startMainActivity()
                        }
                    }
                    .show()
            }
        }

        private fun handleUpstreamPaymentError(context: Context, e: EndRentalError) {
            // Built before the dialog is shown and launched from the same context after the
            // positive button dismisses the dialog.
            val paymentMenuIntent = Intent(
                context,
                PaymentMenuActivity::class.java,
            )

            DialogBuilder(context)
                .withMessage(e.getMessageId())
                .withPositiveButton { dialog, _ ->
                    dialog.dismiss()
                    context.startActivity(paymentMenuIntent)
                }
                .show()
        }


        /**
         * When the order carries a non-blank support phone, the message from e is replaced by a
         * call prompt whose negative button runs the callback. With a null order or a missing or
         * blank phone, only e's message is shown. The positive button is labelled cancel and has
         * no listener.
         */
        private fun handleUpstreamServerError(context: Context, order: UpstreamOrder?, e: EndRentalError, callback: () -> Unit) {
            val phone = order?.providerInfo?.support?.phone

            DialogBuilder(context).apply {
                withPositiveButton(R.string.general_cancel, null)
                if (phone.isNullOrBlank()) {
                    withMessage(e.getMessageId())
                } else {
                    withMessage(R.string.booking_error_tier_call)
                    withNegativeButton(R.string.booking_error_tier_call_button) { _, _ -> callback() }
                }
            }.show()
        }

        /**
         * Only status 400 reads the error code, which must equal a constant name exactly. For
         * example, code "PAYMENT_DECLINED" gives PAYMENT_DECLINED, and an unmatched code gives
         * UNKNOWN_ERROR. Any status from 500 to 599, such as 503, gives SERVER_ERROR. Other
         * statuses, such as 404, give UNKNOWN_ERROR.
         */
        private fun parse(e: UpstreamError): EndRentalError {
            return when (e.status) {
                HttpURLConnection.HTTP_BAD_REQUEST -> try {
                    valueOf(e.error.code)
                } catch (_: IllegalArgumentException) {
                    UNKNOWN_ERROR
                }
                in 500..599 -> SERVER_ERROR
                else -> UNKNOWN_ERROR
            }
        }

        fun handleError(order: UpstreamOrder?, error: Throwable, context: Context, callbacks: Callbacks) {
            // Throwables that are neither upstream nor connectivity errors fall to a cancelable
            // rental-not-found dialog with no button callback.
            when (error) {
                is UpstreamError -> handleUpstreamErrors(context, parse(error), order, callbacks)
                is NoConnectivityException -> {
                    // The dialog is non-cancelable, so onNetworkError runs only through the
                    // button, after the dialog is dismissed.
                    DialogBuilder(context)
                        .withPositiveButton { dialog, _ ->
                            dialog.dismiss()
                            callbacks.onNetworkError()
                        }
                        .withMessage(R.string.general_no_internet_connection)
                        .cancelable(false)
                        .show()
                }
                else -> DialogBuilder(context)
                    .withMessage(R.string.booking_error_rental_not_found)
                    .cancelable(true)
                    .show()
            }
        }
    }
}
