/*
 * Applies an accessibility-mode flag to the current bottom fragment and then to the fragment
 * itself, once the runnable is posted.
 */
package com.cyletec.sojotravel.feature.now

import com.cyletec.sojotravel.feature.accessibility.ConsumeAccessibilityModeChanged

internal class AccessibilityModeRunnable(
    private val observer: AppModeObserver,
    private val toggled: Boolean
) : Runnable {

    override fun run() {

        (observer.fragment.nowBottomFacilitiesFragment.getCurrentBottomFragment() as? ConsumeAccessibilityModeChanged)?.onAccessibilityModeChange(
            toggled
        )
        observer.fragment.setAccessibilityModeState(toggled)
    }
}
