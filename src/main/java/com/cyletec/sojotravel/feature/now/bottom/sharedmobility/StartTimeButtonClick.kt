/*
 * Click handler for the start-time button that ignores the view and opens the start-time picker.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.view.View

internal class StartTimeButtonClick(private val showStartTimePicker: ShowStartTimePicker): (View?) -> Unit {
    override fun invoke(view: View?) {
        showStartTimePicker()
    }
}
