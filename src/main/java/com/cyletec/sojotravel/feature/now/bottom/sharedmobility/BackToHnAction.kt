/*
 * Callback that asks the observer's station fragment to run backToHN when invoked.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

internal class BackToHnAction(private val observer: BookingEventsObserver): () -> Unit {
    override fun invoke() {
        observer.stationFragment.backToHN()
    }
}
