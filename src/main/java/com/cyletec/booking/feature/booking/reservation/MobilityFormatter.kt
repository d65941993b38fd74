/*
 * Turns reservation start and end Dates into display strings, returned as a pair of start text and
 * end text. Dates use a short weekday-day-month pattern. Times use 24-hour or 12-hour AM/PM form,
 * chosen from the device setting on each call. When both ends fall on the same day, the date
 * appears once in the start text and becomes the localized today string if that day is today.
 * Formatters are built lazily and take the app time zone once, while the same-day and today checks
 * ask Util.timeZone on every call.
 */
package com.cyletec.booking.feature.booking.reservation

import android.text.format.DateFormat

import com.cyletec.Util
import com.cyletec.booking.R
import com.cyletec.utils.DateTimeUtils
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.utils.TimestampHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@GeneratedJacocoIgnore
internal object MobilityFormatter {
    private const val DATE_TIME_SEPARATOR = ", "
    private const val LINE_BREAK = "\n"

    /**
     * Formatter instances are created on first use and then reused for all later calls, rather
     * than being built per call.
     */
    private val DATE_FORMAT by lazy {
        SimpleDateFormat("EEE dd MMM", Util.defaultLocale).also {
            it.timeZone = APP_TIMEZONE
        }
    }
    private val TIME_FORMAT by lazy {
        SimpleDateFormat("hh:mm aa", Util.defaultLocale).also {
            it.timeZone = APP_TIMEZONE
        }
    }
    private val TIME_FORMAT_24H by lazy {
        SimpleDateFormat("HH:mm", Util.defaultLocale).also {
            it.timeZone = APP_TIMEZONE
        }
    }
    /**
     * Same pattern as DATE_FORMAT but a separate instance, used only by the two-date
     * formatDateTime.
     */
    private val LIST_CAR_DATE_FORMAT by lazy {
        SimpleDateFormat("EEE dd MMM", Util.defaultLocale).also {
            it.timeZone = APP_TIMEZONE
        }
    }

    /**
     * Read once; later results of Util.timeZone do not reach the formatters.
     */
    internal val APP_TIMEZONE: TimeZone by lazy {
        Util.timeZone
    }

    private fun formatDate(date: Date): String = DATE_FORMAT.format(date)

    fun formatDatePeriod (
        startTime: Date,
        endTime: Date,
        isMultiple: Boolean = false
    ): Pair<String, String> {
        val startTimeDateTime = StringBuilder()
        val endTimeDateTime = StringBuilder()

        val isSameDate = DateTimeUtils.isSameDate(startTime, endTime, Util.timeZone)
        // Today is judged from startTime alone, and it only changes the output when both ends
        // share a date.
        val isToday = TimestampHelper.isToday(startTime.time, Util.timeZone)

        // Example on a 24-hour device: 09:00 to 17:00 today gives ("<today>, 09:00", "17:00"). On
        // different days with isMultiple it gives ("<start date>, 09:00", "\n<end date>, 17:00").
        if (isSameDate) {
            startTimeDateTime
                .append(if (isToday) getString(R.string.general_today) else formatDate(startTime))
                .append(DATE_TIME_SEPARATOR)
        } else {
            startTimeDateTime.append(formatDate(startTime))
            startTimeDateTime.append(DATE_TIME_SEPARATOR)

            // isMultiple only puts a line break before the end date so it starts on its own line;
            // in the same-date branch it has no effect.
            if (isMultiple) {
                endTimeDateTime.append(LINE_BREAK)
            }
            endTimeDateTime.append(formatDate(endTime))
            endTimeDateTime.append(DATE_TIME_SEPARATOR)
        }

        // Times are appended last in both branches, so a same-day end text is just the time.
        startTimeDateTime.append(formatTime(startTime))
        endTimeDateTime.append(formatTime(endTime))

        return Pair(startTimeDateTime.toString(), endTimeDateTime.toString())
    }

    @GeneratedJacocoIgnore
    fun formatDateTime(startTime: Date, endTime: Date): Pair<String, String> {
        val startTimeDateTime = StringBuilder()
        val endTimeDateTime = StringBuilder()

        // Same layout as formatDatePeriod without the optional line break; dates come from
        // LIST_CAR_DATE_FORMAT.
        if (isSameDate(startTime, endTime)) {
            val date =
                if (isToday(startTime, endTime)) getString(R.string.general_today)
                else LIST_CAR_DATE_FORMAT.format(startTime)
            startTimeDateTime.append(date)
            startTimeDateTime.append(DATE_TIME_SEPARATOR)
        } else {
            startTimeDateTime.append(LIST_CAR_DATE_FORMAT.format(startTime))
            startTimeDateTime.append(DATE_TIME_SEPARATOR)
            endTimeDateTime.append(LIST_CAR_DATE_FORMAT.format(endTime))
            endTimeDateTime.append(DATE_TIME_SEPARATOR)
        }

        startTimeDateTime.append(timeFormatter.format(startTime))
        endTimeDateTime.append(timeFormatter.format(endTime))

        return Pair(startTimeDateTime.toString(), endTimeDateTime.toString())
    }

    /**
     * A single date and time joined by the separator, for example "<date>, 14:30" on a 24-hour
     * device.
     */
    fun formatDateTime(date: Date) = "${formatDate(date)}$DATE_TIME_SEPARATOR${formatTime(date)}"

    fun formatTime(date: Date): String = timeFormatter.format(date)

    @GeneratedJacocoIgnore
    fun isAllToday(startTime: Date, endTime: Date): Boolean {
        return isSameDate(startTime, endTime) && isToday(startTime, endTime)
    }

    @GeneratedJacocoIgnore
    fun isSameDate(startTime: Date, endTime: Date) =
        DateTimeUtils.isSameDate(startTime, endTime, Util.timeZone)

    @GeneratedJacocoIgnore
    private fun isToday(startTime: Date, endTime: Date) =
        TimestampHelper.isToday(startTime.time, Util.timeZone)

    /**
     * Evaluated on every access rather than cached, so a change to the device's 24-hour setting
     * shows up on the next format call.
     */
    @get:GeneratedJacocoIgnore
    private val timeFormatter: SimpleDateFormat
        get() = if (DateFormat.is24HourFormat(Util.context)) TIME_FORMAT_24H else TIME_FORMAT
}
