/*
 * Describes a booked tariff category at a mobility station for a window from startTime to endTime.
 */
package com.cyletec.booking.data.model

import com.cyletec.Util
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.TariffCategory
import com.cyletec.utils.utils.TimestampHelper
import java.util.Date

data class Reservation(
    val id: String,
    val station: MobilityStation,
    val category: TariffCategory,
    val startTime: Date,
    val endTime: Date
) {

    /**
     * Passes only startTime's epoch milliseconds with Util.timeZone to TimestampHelper.isToday;
     * endTime is never consulted.
     */
    fun isToday() = TimestampHelper.isToday(startTime.time, Util.timeZone)
}
