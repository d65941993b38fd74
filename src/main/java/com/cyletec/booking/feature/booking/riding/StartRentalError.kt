/*
 * Turns a failure from starting a rental into a user-facing dialog. Each enum constant stands for
 * a server error code and supplies the string resource shown for it. parse picks a constant from
 * an UpstreamError's HTTP status and code. handleError then builds and shows a DialogBuilder whose
 * buttons depend on that constant or on the throwable's type. Of the two callbacks, the positive
 * one runs only for the retryable payment and validation cases, and the negative one can run from
 * every dialog except the connectivity one.
 */
package com.cyletec.booking.feature.booking.riding

import android.content.Context

import com.cyletec.booking.R
import com.cyletec.core.common.dialog.DialogBuilder
import com.cyletec.core.exception.NoConnectivityException
import com.cyletec.upstream.model.UpstreamError

/**
 * Constant names must match the server's error code strings exactly, because parse looks them up
 * with valueOf, so renaming a constant stops that code from being recognised.
 */
enum class StartRentalError {
    CUSTOMER_NOT_FOUND {
        override val messageId
            get() = R.string.booking_error_customer_not_found
    },
    VEHICLE_NOT_FOUND {
        override val messageId
            get() = R.string.booking_error_vehicle_not_found
    },
    CUSTOMER_BLOCKED {
        override val messageId
            get() = R.string.booking_error_customer_blocked
    },
    VEHICLE_RUNNING {
        override val messageId
            get() = R.string.booking_error_vehicle_running
    },
    VEHICLE_UNAVAILABLE {
        override val messageId
            get() = R.string.booking_error_vehicle_unavailable
    },
    VEHICLE_UNREACHABLE {
        override val messageId
            get() = R.string.booking_error_vehicle_unreachable
    },
    GEOFENCE_VALIDATION_FAILED {
        override val messageId
            get() = R.string.booking_error_geofence_validation_failed
    },
    VALIDATION_ERROR {
        override val messageId
            get() = R.string.booking_error_validation_error
    },
    PAYMENT_ALIAS_NOT_FOUND {
        override val messageId
            get() = R.string.booking_error_payment_alias_not_found
    },
    PAYMENT_METHOD_NOT_AVAILABLE {
        override val messageId
            get() = R.string.booking_error_payment_method_not_available
    },
    PAYMENT_METHOD_NOT_VALID {
        override val messageId
            get() = R.string.booking_error_payment_method_not_valid
    },
    PAYMENT_METHOD_ERROR {
        override val messageId
            get() = R.string.booking_error_payment_method_error
    },
    PAYMENT_DECLINED {
        override val messageId
            get() = R.string.booking_error_payment_declined
    },
    PAYMENT_DECLINED_BY_FRAUD_MGMT {
        override val messageId
            get() = R.string.booking_error_payment_declined_by_fraud_mgmt
    },
    PAYMENT_DUPLICATE_SETTLEMENT_REQUEST {
        override val messageId
            get() = R.string.booking_error_payment_duplicate_settlement_request
    },
    /**
     * parse chooses this for any 5xx status without reading the body's code; it shares the generic
     * message with UNKNOWN_ERROR.
     */
    SERVER_ERROR {
        override val messageId
            get() = R.string.booking_error_unspecified
    },
    /**
     * Fallback for statuses that are neither 400 nor 5xx, and for 400 responses whose code matches
     * no constant.
     */
    UNKNOWN_ERROR {
        override val messageId
            get() = R.string.booking_error_unspecified
    };

    /**
     * String resource id passed to DialogBuilder.withMessage; every constant overrides it.
     */
    abstract val messageId: Int


    companion object {
        /**
         * Shows one dialog per call; each callback runs only after its own button dismisses the
         * dialog, never directly from this method.
         */
        fun handleError(
                error: Throwable,
                context: Context,
                onPositiveAction: () -> Unit,
                onNegativeAction: () -> Unit,
        ) {
            val dialogBuilder = if (error is UpstreamError) {
                // Membership in the list decides whether the user may retry: a 400 with code
                // PAYMENT_DECLINED gets both buttons, while VEHICLE_NOT_FOUND or SERVER_ERROR gets
                // only the negative button.
                when (val it = parse(error)) {
                    // Errors the user may retry from the dialog
                    in listOf(VALIDATION_ERROR, PAYMENT_ALIAS_NOT_FOUND, PAYMENT_METHOD_NOT_AVAILABLE,
                            PAYMENT_METHOD_NOT_VALID, PAYMENT_METHOD_ERROR, PAYMENT_DECLINED,
                            PAYMENT_DECLINED_BY_FRAUD_MGMT) -> DialogBuilder(context)
                        .withMessage(it.messageId)
                        .withPositiveButton {dialog, _ ->
                            dialog.dismiss()
                            onPositiveAction.invoke()
                        }
                        .withNegativeButton {dialog, _ ->
                            dialog.dismiss()
                            onNegativeAction.invoke()
                        }
                    else -> DialogBuilder(context)
                        .withMessage(it.messageId)
                        .withNegativeButton {dialog, _ ->
                            dialog.dismiss()
                            onNegativeAction.invoke()
                        }
                }
            } else if (error is NoConnectivityException) {
                // Connectivity failures invoke neither callback: the single button only dismisses,
                // and the builder is marked not cancelable.
                DialogBuilder(context)
                    .withPositiveButton {dialog, _ ->
                        dialog.dismiss()
                    }
                    .withMessage(R.string.general_no_internet_connection)
                    .cancelable(false)
            } else {
                // Any other throwable is reported with the rental-not-found message and offers
                // only the negative action.
                DialogBuilder(context)
                    .withMessage(R.string.booking_error_rental_not_found)
                    .withNegativeButton {dialog, _ ->
                        dialog.dismiss()
                        onNegativeAction.invoke()
                    }
            }
            dialogBuilder.show()
        }

        /**
         * Status is checked first. A 400 with code "CUSTOMER_BLOCKED" yields CUSTOMER_BLOCKED, and
         * a 400 with "customer_blocked" yields UNKNOWN_ERROR because valueOf is case-sensitive. A
         * 502 yields SERVER_ERROR.
         */
        fun parse(error: UpstreamError): StartRentalError =
            when (error.status) {
                400 -> {
                    try {
                        // valueOf throws IllegalArgumentException for a name with no matching
                        // constant, and the catch below turns that into UNKNOWN_ERROR.
                        valueOf(error.error.code)
                    } catch (e: IllegalArgumentException) {
                        // Unknown error code
                        UNKNOWN_ERROR
                    }
                }
                in 500..599 -> SERVER_ERROR
                else -> UNKNOWN_ERROR
            }
    }
}
