/*
 * Error-dialog callback that launches PaymentMenuActivity from the booking observer's station
 * fragment.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.content.Intent
import com.cyletec.booking.feature.payment.PaymentMenuActivity

internal class OpenPaymentMenuAction(
    private val observer: BookingEventsObserver
)

    :(() -> Unit) {
    override fun invoke() {
        // The fragment receives 12345 back as the request code in onActivityResult for this
        // launch.
        observer.stationFragment.startActivityForResult(
            Intent(observer.stationFragment.requireContext(), PaymentMenuActivity::class.java),
            12345
        )
    }
}
