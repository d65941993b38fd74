/*
 * Posts each observed Boolean as an AccessibilityModeRunnable on the fragment's view; if there is
 * no view, the change is dropped.
 */
package com.cyletec.sojotravel.feature.now

import androidx.lifecycle.Observer

internal class AppModeObserver(val fragment: NowFragment) : Observer<Boolean> {

    override fun onChanged(toggled: Boolean) {

        fragment.view?.post(
            AccessibilityModeRunnable(
                observer = this,
                toggled = toggled
            )
        )
    }
}
