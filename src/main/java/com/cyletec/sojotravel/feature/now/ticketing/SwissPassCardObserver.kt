/*
 * Routes each SwissPass card result to the dialog's card area. A pending request shows the
 * spinner. A successful result becomes the enabled, tappable card only when the view model also
 * reports SwissPass as available. An error or an unavailable pass gives the disabled look.
 */
package com.cyletec.sojotravel.feature.now.ticketing

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.cyletec.core.data.model.SwissPassCardInfo
import com.cyletec.sojotravel.R
import com.cyletec.swisspass.SwissPassMobileViewActivity
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.impls.ApiResult

internal class SwissPassCardObserver(
        private val fragment: SbbMobileTicketsDialogFragment
) : Observer<ApiResult<SwissPassCardInfo>> {

    override fun onChanged(result: ApiResult<SwissPassCardInfo>?) {
        when (result) {
            is ApiResult.Success -> {
                // A successful response is not enough on its own. Availability is decided by the
                // view model.
                if (fragment.swissPassViewModel.isSwissPassAvailable()) {
                    fragment.setSwissPassState(true)
                    // This must come after setSwissPassState, which turns clickability off. The
                    // tap opens the SwissPass mobile view.
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_swiss_pass).setThrottleClickListener {
                        fragment.navigator.startActivity(SwissPassMobileViewActivity::class.java)
                    }
                } else {
                    fragment.setSwissPassState(false)
                }
            }
            is ApiResult.Loading -> fragment.showSwissPassLoading()
            is ApiResult.Error -> {
                fragment.setSwissPassState(isAvailable = false)
            }
            // A null value leaves the current card state unchanged.
            null -> {}
        }
    }
}
