/*
 * Turns booking results into loading-dialog changes and navigation on the station fragment.
 * Loading shows the spinner. Error hides it and passes the exception to handleError with two
 * callbacks: one opens the payment menu and the other returns through backToHN. Success hides the
 * spinner and calls backToHN. A null result changes nothing.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.lifecycle.Observer
import com.cyletec.booking.feature.booking.riding.StartRentalError.Companion.handleError
import com.cyletec.utils.impls.ApiResult

internal class BookingEventsObserver(
    val stationFragment: MobilityStationFragment
): Observer<ApiResult<Unit>> {
    override fun onChanged(result: ApiResult<Unit>?) {
        when (result) {
            is ApiResult.Loading -> {
                stationFragment.dialogManager.showLoading()
            }
            is ApiResult.Error -> {
                stationFragment.dialogManager.hideLoading()
                handleError(result.exception,
                    stationFragment.requireContext(),
                    OpenPaymentMenuAction(this),
                    BackToHnAction(this)
                )
            }
            is ApiResult.Success -> {
                stationFragment.dialogManager.hideLoading()
                stationFragment.backToHN()
            }
            else -> Unit
        }
    }
}
