/*
 * Date and time helpers over java.util Date and Calendar, SimpleDateFormat and Joda-Time: shifting
 * dates by calendar fields, clamping to day bounds, parsing and formatting with patterns and
 * zones, comparing days, and rendering millisecond durations as ETA text. The Date helpers work on
 * a fresh Calendar from Calendar.getInstance(), in the default zone, so the receiver Date is left
 * unchanged. removeTime, removeSecond and utc instead change the receiver Calendar and return it,
 * which lets getDaysFromCalendar chain them.
 */
@file:JvmName("DateTimeKt")

package com.cyletec.utils.extensions.common

import com.cyletec.Util
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.utils.DurationBreakDown
import com.cyletec.utils.utils.TimestampHelper
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.Years
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Calendar.add carries into larger fields, so adding one day to the 31st of January gives the 1st
 * of February.
 */
fun Date.addDays(days: Int) = add(this, Calendar.DAY_OF_YEAR, days)

fun Date.addHours(hours: Int) = add(this, Calendar.HOUR_OF_DAY, hours)

fun Date.addMinutes(minutes: Int) = add(this, Calendar.MINUTE, minutes)

fun Date.addSeconds(seconds: Int) = add(this, Calendar.SECOND, seconds)

/**
 * Returns epoch milliseconds, not a Date, and the day bounds follow the default zone.
 */
fun Date.atEndOfDay() = Calendar.getInstance().also {
    it.time = this
    it.set(Calendar.HOUR_OF_DAY, 23)
    it.set(Calendar.MINUTE, 59)
    it.set(Calendar.SECOND, 59)
    it.set(Calendar.MILLISECOND, 999)
}.timeInMillis

fun Date.atStartOfDay() = Calendar.getInstance().also {
    it.time = this
    it.set(Calendar.HOUR_OF_DAY, 0)
    it.set(Calendar.MINUTE, 0)
    it.set(Calendar.SECOND, 0)
    it.set(Calendar.MILLISECOND, 0)
}.timeInMillis

fun Date.formatDateOfBirth() = SimpleDateFormat("dd.MM.yyyy", Util.defaultLocale).format(this)!!

@GeneratedJacocoIgnore
fun getCurrentTimeMillis() = System.currentTimeMillis()

/**
 * Both calendars are changed in place, moved to UTC with their time cleared. The result is cal
 * minus this in days, so 3 when cal is three days later and -3 the other way.
 */
fun Calendar.getDaysFromCalendar(cal: Calendar): Long {
    val c1 = cal.utc().removeTime()
    val c2 = this.utc().removeTime()
    val mills = c1.timeInMillis - c2.timeInMillis
    return TimeUnit.DAYS.convert(mills, TimeUnit.MILLISECONDS)
}

@GeneratedJacocoIgnore
fun isAfterNow(time: Long, difference: Long): Boolean {
    // True only when time lies strictly more than difference ms ahead, so now plus 5000 against a
    // difference of 5000 gives false.
    return time - getCurrentTimeMillis() > difference
}

@GeneratedJacocoIgnore
fun isTheSameDate(time1: Long, time2: Long): Boolean {
    // Year, month and day are read in the default zone, so two instants on one UTC day can still
    // differ here.
    val cal1 = Calendar.getInstance().also {
        it.timeInMillis = time1
    }
    val year1 = cal1.get(Calendar.YEAR)
    val month1 = cal1.get(Calendar.MONTH)
    val dayOfMonth1 = cal1.get(Calendar.DAY_OF_MONTH)
    val cal2 = Calendar.getInstance().also {
        it.timeInMillis = time2
    }
    val year2 = cal2.get(Calendar.YEAR)
    val month2 = cal2.get(Calendar.MONTH)
    val dayOfMonth2 = cal2.get(Calendar.DAY_OF_MONTH)
    return year1 == year2 && month1 == month2 && dayOfMonth1 == dayOfMonth2
}

fun Date.iso8601(): String {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Util.defaultLocale)
    format.timeZone = Util.timeZone
    return format.format(this)!!
}

fun Calendar.removeSecond(): Calendar {
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

fun Calendar.removeTime(): Calendar {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

private fun add(date: Date, field: Int, amount: Int) = Calendar.getInstance().apply {
    time = date
    add(field, amount)
}.time

/**
 * Calendar.roll changes only the given field without carrying into the minute.
 */
private fun roll(date: Date, field: Int, amount: Int) = Calendar.getInstance().apply {
    time = date
    roll(field, amount)
}.time

/**
 * The amount is negated, so rollSeconds(5) at 12:00:02 gives 12:00:57 with the minute unchanged.
 */
fun Date.rollSeconds(amount: Int) = roll(this, Calendar.SECOND, -amount)

// Rounds the minutes up to the next multiple of step and clears seconds and millis
@GeneratedJacocoIgnore
fun DateTime.roundUpMinutes(step: Int): DateTime {
    // At 10:07:30 with step 15, rest is 7 and 8 minutes are added, giving 10:15:00.000. A step of
    // zero makes the Int remainder throw ArithmeticException.
    val rest = minuteOfHour % step
    // An exact multiple keeps its minute and only clears seconds and millis.
    if (rest == 0) {
        return withSecondOfMinute(0).withMillisOfSecond(0)
    }
    return plusMinutes(step - rest)
        .withSecondOfMinute(0)
        .withMillisOfSecond(0)
}

fun Date.simpleTime() = TimestampHelper.formatTime(time, Util.timeZoneId)!!

fun Date.simpleTimeWithTimeZone() = TimestampHelper.formatTimeWithTimeZoneIfNotTheSame(
    time,
    Util.timeZoneId
)!!

fun String.toCalendar(
    pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
    timeZoneId: String = "UTC"
): Calendar {
    val formatter = SimpleDateFormat(pattern, Util.defaultLocale).apply {
        timeZone = TimeZone.getTimeZone(timeZoneId)
    }
    // The zone set above only affects parsing. The returned Calendar uses the default zone, and a
    // ParseException comes back as IllegalArgumentException.
    val date = try {
        formatter.parse(this)
    } catch (e: ParseException) {
        throw IllegalArgumentException("parsed date was null")
    }
    return Calendar.getInstance().apply {
        time = date
    }
}

fun Long.toEtaString(): String {
    // Anything under one minute, including zero or negative values, reads as "1 min".
    if (this < 60000) return "1 min"

    val hours = DurationBreakDown.MILLISECONDS.toHours(this)
    val minutes = DurationBreakDown.MILLISECONDS.toMinutes(this)

    // When hours is at least one and minutes is zero, the minute part is dropped.
    return if (hours >= 1) {
        if (minutes == 0L) "$hours h" else "$hours h $minutes min"
    } else {
        "$minutes min"
    }
}

fun Calendar.toFormattedString(
    pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
    timeZoneId: String = "UTC"
) = SimpleDateFormat(pattern, Util.defaultLocale).apply {
    timeZone = TimeZone.getTimeZone(timeZoneId)
}.format(time)!!

/**
 * Only the zone changes, so the instant stays the same while field values such as the hour are
 * read in UTC.
 */
fun Calendar.utc() = apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

@GeneratedJacocoIgnore
fun Date.yearsBetween(): Int {
    // Counts whole years up to today, so one day before the 24th anniversary gives 23, and a
    // future date gives a negative count.
    return Years.yearsBetween(LocalDate.fromDateFields(this), LocalDate()).years
}
