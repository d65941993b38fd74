/*
 * Follows the Swiss Pass card request and, when it succeeds, moves on to reserving the vehicle.
 * Loading shows the spinner. A NoSwissPassCard error only hides it. Any other error shows a
 * generic one-button dialog, and that button hides the spinner. Success refreshes the card first
 * and then calls reserve with the granted authenticated-mode requirements.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.lifecycle.Observer
import com.cyletec.booking.exception.NoSwissPassCard
import com.cyletec.core.common.extensions.getAllRequirementAuthenticatedModeGranted
import com.cyletec.sojotravel.R
import com.cyletec.utils.impls.ApiResult

internal class SwissPassCardEventsObserver(
    val stationFragment: MobilityStationFragment
) : Observer<ApiResult<Unit>> {
    override fun onChanged(result: ApiResult<Unit>?) {
        when (result) {
            is ApiResult.Loading -> {
                stationFragment.dialogManager.showLoading()
            }
            is ApiResult.Error -> {
                // In the other-error branch, the spinner stays up until the user taps the dialog
                // button.
                when(result.exception) {
                    is NoSwissPassCard -> {
                        stationFragment.dialogManager.hideLoading()
                    }
                    else -> stationFragment.dialogManager.oneActionDialog(0, R.string.booking_error_unspecified, HideLoadingClickListener(this))
                }
            }
            is ApiResult.Success -> {
                stationFragment.swissPassViewModel.fetchSwissPassCard()
                stationFragment.mobilityVM.reserve(stationFragment.requireContext().getAllRequirementAuthenticatedModeGranted())
            }
            null -> {}
        }
    }
}
