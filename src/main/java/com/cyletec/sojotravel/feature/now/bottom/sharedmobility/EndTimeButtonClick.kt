/*
 * Click handler that ignores the clicked view and opens the end-time picker.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.view.View

internal class EndTimeButtonClick(private val showEndTimePicker: ShowEndTimePicker): (View?) -> Unit {
    override fun invoke(view: View?) {
        showEndTimePicker()
    }
}
