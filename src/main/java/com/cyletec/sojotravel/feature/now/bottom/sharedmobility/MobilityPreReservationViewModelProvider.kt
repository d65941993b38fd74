/*
 * Returns the MobilityPreReservationViewModel scoped to the given fragment, created through the
 * station fragment's factory.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationViewModel

class MobilityPreReservationViewModelProvider(
    private val fragment: Fragment,
    private val stationFragment: MobilityStationFragment
): () -> MobilityPreReservationViewModel {
    /**
     * ViewModelProvider gives back the instance already stored for this fragment, so the factory
     * is used only on the first request.
     */
    override fun invoke(): MobilityPreReservationViewModel
        = ViewModelProvider(fragment, stationFragment.factory).get(MobilityPreReservationViewModel::class.java)
}
