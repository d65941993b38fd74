/*
 * Formats timestamps as dates, times and durations with Joda-Time and java.text, and answers clock
 * questions such as whether a moment is today, where a day starts or ends, and how many minutes
 * remain until a target. Time output picks the 12-hour or 24-hour pattern from the shared mutable
 * flag use12hFormat. init sets that flag from the system TIME_12_24 setting and keeps it current
 * through a content observer. Until init runs the flag stays false, so times print in 24-hour
 * form. formatDate, formatTime and formatTimeWithTimeZoneIfNotTheSame all print through
 * printTimestampWithFormatter, which applies a zone only when its id is known and otherwise keeps
 * the default zone.
 */
package com.cyletec.utils.utils

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.format.DateUtils
import com.cyletec.Util
import timber.log.Timber as Logger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.PeriodFormatterBuilder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Date and time formatting helpers that follow the device's 12/24-hour setting.
 */
internal object TimestampHelper {

    private val TAG = TimestampHelper::class.java.simpleName

    /**
     * Only this exact setting value selects 12-hour output; any other value, including null when
     * the setting is unset, gives 24-hour.
     */
    private const val TIME_12_FORMAT = "12"

    /**
     * Written by refreshTimeFormat, from init and from observer callbacks on the main thread, and
     * read by every time-formatting call.
     */
    var use12hFormat: Boolean = false

    private val TIME_12_FORMATTER = DateTimeFormat.forPattern("h:mm a")

    private val TIME_24_FORMATTER = DateTimeFormat.forPattern("HH:mm")

    private val DATE_FORMATTER = DateTimeFormat.forPattern("dd.MM.YYYY")

    const val DATE_FORMAT_DD_MMM_YYYY = "dd MMM yyyy"
    const val DATE_FORMAT_DD_MM_YY_HH_MM_SS = "dd/MM/yy HH:mm:ss"
    const val DATE_WITHOUT_YEAR = "EEEE dd MMMM"

    /**
     * Zero fields are left out and seconds are never printed; for example 90,000,000 ms prints as
     * "1 d 1 h".
     */
    private val PERIOD_FORMATTER =
        PeriodFormatterBuilder().run {
            appendDays()
            appendSuffix(" d")
            appendSeparator(" ")
            appendHours()
            appendSuffix(" h")
            appendSeparator(" ")
            appendMinutes()
            appendSuffix(" min")
            toFormatter()
        }

    @JvmOverloads
    fun formatDate(timestamp: Long, timeZoneId: String? = null, format: String? = null): String {
        // A non-null pattern is parsed on every call, and an invalid pattern makes forPattern
        // throw IllegalArgumentException.
        val formatter = format?.let { DateTimeFormat.forPattern(it) } ?: DATE_FORMATTER
        return printTimestampWithFormatter(formatter, timestamp, timeZoneId)
    }

    @JvmOverloads
    fun formatTime(timestamp: Long, timeZoneId: String? = null): String {
        val formatter = if (use12hFormat) TIME_12_FORMATTER else TIME_24_FORMATTER
        return printTimestampWithFormatter(formatter, timestamp, timeZoneId)
    }

    fun formatTimeWithTimeZoneIfNotTheSame(timestamp: Long, timeZoneId: String): String {
        val formatter = if (use12hFormat) TIME_12_FORMATTER else TIME_24_FORMATTER
        val formattedTime = printTimestampWithFormatter(formatter, timestamp, timeZoneId)
        // forID throws IllegalArgumentException for an unknown id; the time is then returned without a zone name.
        val timeZone = try {
            DateTimeZone.forID(timeZoneId)
        } catch (e: IllegalArgumentException) {
            return formattedTime
        }
        // Compares against Joda's default zone, so the zone name is appended only when the
        // requested zone differs from it.
        return if (DateTimeZone.getDefault() == timeZone) {
            formattedTime
        } else {
            "$formattedTime ${timeZone.getName(System.currentTimeMillis())}"
        }
    }

    fun formatDuration(millis: Long): String {
        val duration = Duration(millis)
        // toPeriod fills only hours and smaller fields, and normalizedStandard turns whole 24-hour
        // blocks into days, so 25 h becomes 1 d 1 h.
        return PERIOD_FORMATTER.print(duration.toPeriod().normalizedStandard())
    }

    /**
     * Checks against the device's default time zone.
     */
    fun isToday(millis: Long): Boolean = DateUtils.isToday(millis)

    /**
     * @param millis to check
     * @param timeZone that we want to check against
     * @return true if date is today in the time zone
     */
    fun isToday(millis: Long, timeZone: TimeZone = TimeZone.getDefault()): Boolean {
        // Compares the calendar date in the given zone, not a 24-hour window, so 23:59 and 00:01
        // of the next day differ.
        val dateTimeZone = DateTimeZone.forTimeZone(timeZone)
        val dateTime = DateTime(millis, dateTimeZone)
        val theYear = dateTime.year
        val theMonth = dateTime.monthOfYear
        val theDay = dateTime.dayOfMonth

        val now = DateTime.now(dateTimeZone)
        val currentYear = now.year
        val currentMonth = now.monthOfYear
        val currentDay = now.dayOfMonth

        return theYear == currentYear && theMonth == currentMonth && theDay == currentDay
    }

    fun getDateWithoutTime(timeMillis: Long): Date =
        getDateWithoutTime(Date(timeMillis))

    /**
     * Truncates to local midnight using the device's default zone and calendar.
     */
    fun getDateWithoutTime(date: Date): Date =
        Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time

    /**
     * Last millisecond of the current day in the device's default zone.
     */
    fun getEndDayTimestamp(): Long =
        Calendar.getInstance()
            .apply {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }.timeInMillis

    /**
     * Gets a formatted date time based on the provided [format] and the application time zone.
     */
    fun getDateTimeFormattedWithTimeZone(millis: Long, format: String): String {
        // A new SimpleDateFormat is built on every call, and format receives the Long as a Number.
        val sdf = SimpleDateFormat(format, Util.defaultLocale)
        sdf.timeZone = Util.timeZone
        return sdf.format(millis)
    }

    /**
     * Formats the time of the provided [millis] in the short time style of the current locale.
     */
    fun getSimpleTimeFromMillisecond(millis: Long): String =
        SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(Date(millis))

    fun minutesUntil(timestamp: Long): Int {
        val target = DateTime(timestamp)
        val now = DateTime.now()
        return differenceInMinutes(now, target)
    }

    /**
     * Calculates number of minutes from now to the timestamp.
     *
     * @param now Current timestamp.
     * @param other Target timestamp.
     * @return Number of minutes from now to the target, one less when the target is not before now.
     */
    internal fun differenceInMinutes(now: DateTime, other: DateTime): Int {
        // minutesBetween truncates toward zero, so a target 90 s ahead gives 1 and then returns 0,
        // while a target 90 s behind returns -1.
        val isBehind = other.isBefore(now)
        val minutes = Minutes.minutesBetween(now, other).minutes
        return if (isBehind) {
            minutes
        } else {
            // A target equal to now, or less than a minute ahead, gives 0 - 1 = -1.
            minutes - 1
        }
    }

    private fun printTimestampWithFormatter(
        formatter: DateTimeFormatter,
        timestamp: Long,
        timeZoneId: String?
    ): String {
        var fm = formatter
        timeZoneId?.let {
            // Unknown ids are filtered out here so they are logged without throwing, and forID is
            // still guarded in case it throws.
            if (DateTimeZone.getAvailableIDs().contains(it)) {
                try {
                    val dateTimeZone = DateTimeZone.forID(it)
                    fm = fm.withZone(dateTimeZone)
                } catch (e: IllegalArgumentException) {
                    Logger.tag(TAG).d(
                        "Unexpected error getting time zone with id: %s, falling back to device default",
                        it
                    )
                }
            } else {
                Logger.tag(TAG).d(
                    "Unavailable time zone with id: %s, falling back to device default",
                    it
                )
            }
        }
        // Without a matching zone id, the formatter keeps its own default zone.
        return fm.print(timestamp)
    }

    fun isBetween0to5AM(timeZoneId: String = Util.timeZoneId): Boolean {
        val hour = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId))[Calendar.HOUR_OF_DAY]
        // Covers 00:00 through 04:59; an unrecognised id gives GMT through TimeZone.getTimeZone.
        return hour in 0..4
    }

    fun isPastTime(timestamp: Long): Boolean = timestamp < System.currentTimeMillis()

    fun init(context: Context) {
        with(context.contentResolver) {
            val uri: Uri = Settings.System.getUriFor(Settings.System.TIME_12_24)
            // Reads the setting once before observing, so the flag is correct even if the setting
            // never changes.
            refreshTimeFormat(this)
            // The main-looper handler makes onChange, and with it each write to use12hFormat, run
            // on the main thread.
            registerContentObserver(uri, false, object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    refreshTimeFormat(this@with)
                }
            })
        }
    }

    internal fun refreshTimeFormat(contentResolver: ContentResolver) {
        // The constant is on the left so a null setting just yields false.
        use12hFormat = TIME_12_FORMAT == Settings.System.getString(contentResolver, Settings.System.TIME_12_24)
    }
}
