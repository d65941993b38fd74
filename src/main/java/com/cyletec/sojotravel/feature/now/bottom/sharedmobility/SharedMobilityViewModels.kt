package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The view model of this type built by the fragment's factory and looked up on first use. It is
 * kept by the activity, so the station board and the pre-reservation board share one instance
 * (the pre-reservation reads the category and walking time the station board set).
 */
internal inline fun <reified VM : ViewModel> SharedMobilityStationFragment.viewModelProvider(): Lazy<VM> =
    lazy { ViewModelProvider(requireActivity(), factory).get(VM::class.java) }
