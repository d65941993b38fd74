/*
 * Returns the BookingViewModel scoped to the given fragment, created through the station
 * fragment's factory. Repeated calls on the same scope return the stored instance.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyletec.booking.feature.booking.BookingViewModel

internal class BookingViewModelProvider(
    private val fragment: Fragment,
    private val stationFragment: MobilityStationFragment
): () -> BookingViewModel {
    override fun invoke(): BookingViewModel
        = ViewModelProvider(fragment, stationFragment.factory).get(BookingViewModel::class.java)
}
