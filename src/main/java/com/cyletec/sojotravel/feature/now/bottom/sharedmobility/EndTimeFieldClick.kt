/*
 * Click handler for the end-time field that ignores the view and opens the end-time picker.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.view.View

internal class EndTimeFieldClick(private val showEndTimePicker: ShowEndTimePicker): (View?) -> Unit {
    override fun invoke(view: View?) {
        showEndTimePicker()
    }
}
