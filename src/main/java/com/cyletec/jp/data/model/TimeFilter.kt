/*
 * Holds a departure-or-arrival choice and a timestamp, where -1 means no time has been picked, and
 * renders it as selector text. getTimeSelectorString picks a prefix from the style and appends
 * formatDateTime. formatDateTime shows a short time for today in Util.timeZone and a full
 * date-time otherwise.
 */
package com.cyletec.jp.data.model

import com.cyletec.Util
import com.cyletec.utils.utils.DateTimeFormatHelper
import com.cyletec.utils.utils.TimestampHelper
import java.io.Serializable
import java.text.DateFormat
import java.util.Date

data class TimeFilter(var isDeparture: Boolean, var timestamp: Long = -1) : Serializable {
    val timeHasUpdated: Boolean
        get() = timestamp != -1L

    fun getTimeSelectorString(style: TimeSelectorStyle = TimeSelectorStyle.HN_STYLE): String {
        // Only HN_STYLE uses the today prefixes, which get a comma, giving for example
        // todayDeparturePrefix + ", " + the short time.
        return (if (style == TimeSelectorStyle.HN_STYLE && TimestampHelper.isToday(timestamp, Util.timeZone)) {
            if (isDeparture)
                "${style.todayDeparturePrefix},"
            else
                "${style.todayArrivePrefix},"
        } else {
            when (isDeparture) {
                true -> style.departurePrefix
                false -> style.arrivePrefix
            }
        }) + " " + formatDateTime()
    }

    fun getTimeOnTimePicker(): TimeFilter {
        return when (timeHasUpdated) {
            // An unset filter yields a new departure filter at the current time and leaves this
            // one unchanged.
            false -> TimeFilter(true, System.currentTimeMillis())
            true -> this
        }
    }

    fun formatDateTime(): String = when (TimestampHelper.isToday(timestamp, Util.timeZone)) {
        true -> DateFormat.getTimeInstance(DateFormat.SHORT).apply { timeZone = Util.timeZone }.format(Date(timestamp))
        false -> DateTimeFormatHelper.formatFullDateTime(timestamp, true)
    }

}
