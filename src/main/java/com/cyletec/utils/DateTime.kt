package com.cyletec.utils

import org.joda.time.format.ISODateTimeFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.toDate(pattern: String): Date {
    return SimpleDateFormat(pattern, Locale.getDefault()).parse(this) ?: throw IllegalArgumentException("Can't parse")
}

/**
 * Tries the ISO parser first and falls back to the pattern list only on IllegalArgumentException. Any other
 * exception from that first call propagates.
 */
fun String.toDate(): Date {
    return try {
        ISODateTimeFormat.dateTimeParser().parseDateTime(this).toDate()
    } catch (e: IllegalArgumentException) {
        // Patterns are tried in list order, and the first one that parses wins. SimpleDateFormat
        // may parse only a leading part of the text, so an earlier, shorter pattern can win.
        for (pattern in Const.ALL_POSSIBLE_PATTERN) {
            try {
                return SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
                    ?: throw IllegalArgumentException("Can't parsed")
            } catch (ignored: ParseException) {
                // ignored
            }
        }
        // Reached when every pattern failed, including when the list is empty.
        throw IllegalArgumentException("Can't parsed")
    }
}

fun Long.toDate() = Date(this)

fun Date.formatWithTemplate(
    template: String,
    timeZone: TimeZone = TimeZone.getDefault()
): String {
    val sdf = SimpleDateFormat(template, Locale.getDefault())
    sdf.timeZone = timeZone
    return sdf.format(this)
}

fun eliminatedTime(value: Long): Date {
    return value.toDate().eliminatedTime()
}

/**
 * After this method, on the returned Date will be set:
 * 00:00:00.000
 */
fun Date.eliminatedTime(): Date {
    // Calendar.getInstance() uses the default time zone, so the result is local midnight, not UTC
    // midnight.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.time
}
