package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment

/**
 * The view model of this type built by the fragment's factory. It is kept by the activity, so the
 * station board and the pre-reservation board share one instance (the pre-reservation reads the
 * category and walking time the station board set).
 */
internal inline fun <reified VM : ViewModel> SharedMobilityStationFragment.viewModelProvider(): VM =
    ViewModelProvider(requireActivity(), factory).get(VM::class.java)

/**
 * The same shared view model, looked up on first use.
 */
internal inline fun <reified VM : ViewModel> MobilityPreReservationFragment.viewModelProvider(): Lazy<VM> =
    lazy { ViewModelProvider(requireActivity(), factory).get(VM::class.java) }
