/*
 * Opens the date-time picker in START_TIME mode as a child of the station fragment. The picker
 * starts from the view model's current start and end times.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.sojotravel.feature.widget.timepicker.DateTimePickerFragment
import java.util.Date

internal class ShowStartTimePicker(
    private val stationFragment: MobilityStationFragment
) : () -> Unit {
    override fun invoke() {
        // If either LiveData has no value yet, that time falls back to the current moment.
        DateTimePickerFragment.newInstance(
            stationFragment.stationVM.startTime.value ?: Date(),
            stationFragment.stationVM.endTime.value ?: Date(),
            DateTimePickerFragment.Mode.START_TIME
        ).show(stationFragment.childFragmentManager, "MobilityStationFragment")
    }
}
