/*
 * Returns the SwissPassViewModel scoped to the given fragment, created through the station
 * fragment's factory. Repeated calls on the same scope return the stored instance.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyletec.swisspass.viewmodel.SwissPassViewModel

class SwissPassViewModelProvider(
    private val fragment: Fragment,
    private val stationFragment: MobilityStationFragment
): () -> SwissPassViewModel {
    override fun invoke(): SwissPassViewModel
        = ViewModelProvider(fragment, stationFragment.factory).get(SwissPassViewModel::class.java)
}
