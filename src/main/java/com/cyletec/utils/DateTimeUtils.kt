/*
 * Decides whether two instants fall on the same calendar day, as seen in one time zone that
 * defaults to the zone held by Util.INSTANCE.
 */
package com.cyletec.utils

import com.cyletec.Util
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateTimeUtils {

    /**
     * Returns `true` if provided dates have same YEAR, MONTH and DAY.
     */
    fun isSameDate(firstDate: Date, secondDate: Date, timeZone: TimeZone = Util.INSTANCE.timeZone): Boolean {
        val firstDateCalendar = Calendar.getInstance(timeZone).apply { time = firstDate }
        val secondDateCalendar = Calendar.getInstance(timeZone).apply { time = secondDate }

        // Year and month are checked along with DAY_OF_MONTH because the day number alone repeats
        // each month, so 5 March and 5 April give false.
        return firstDateCalendar[Calendar.YEAR] == secondDateCalendar[Calendar.YEAR] &&
                firstDateCalendar[Calendar.MONTH] == secondDateCalendar[Calendar.MONTH] &&
                firstDateCalendar[Calendar.DAY_OF_MONTH] == secondDateCalendar[Calendar.DAY_OF_MONTH]
    }
}
