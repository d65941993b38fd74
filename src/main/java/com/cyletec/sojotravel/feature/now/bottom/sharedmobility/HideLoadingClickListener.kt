/*
 * Dialog button listener that hides the station fragment's loading dialog through the Swiss Pass
 * observer, whichever button is pressed.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.content.DialogInterface

internal class HideLoadingClickListener(
    private val observer: SwissPassCardEventsObserver
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) =
        observer.stationFragment.dialogManager.hideLoading()
}
