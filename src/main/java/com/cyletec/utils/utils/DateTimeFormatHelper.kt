/*
 * Formats epoch milliseconds as text through formatter instances cached in this object and shared
 * by every caller. Pattern-based formatting reuses one SimpleDateFormat per pattern string. The
 * two full-style formatters are trimmed with applyPattern and rebuilt by recreateFormatIfNeed
 * whenever the default locale or the 24-hour setting has changed since the last call. Each
 * formatter has its time zone set just before it formats, so that zone is mutable state shared
 * between calls.
 */
package com.cyletec.utils.utils

import com.cyletec.Util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateTimeFormatHelper {
    /**
     * Keyed by pattern string; entries are added on first use and never removed, and each keeps
     * the Util.defaultLocale it was created with.
     */
    val dateFormats: MutableMap<String, DateFormat> = LinkedHashMap()
    private lateinit var fullDateFormat: DateFormat
    private lateinit var fullDateTimeFormat: DateFormat
    private var lastLocale: Locale? = null
    private var is24hFormat: Boolean? = null

    private fun recreateFormatIfNeed() {
        if (!::fullDateFormat.isInitialized || lastLocale != Locale.getDefault()) {
            fullDateFormat = DateFormat.getDateInstance(DateFormat.FULL).applyPattern('E', 'd', 'M')
        }
        if (!::fullDateTimeFormat.isInitialized || lastLocale != Locale.getDefault() ||
            is24hFormat != android.text.format.DateFormat.is24HourFormat(Util.context)
        ) {
            fullDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT)
                .applyPattern('E', 'd', 'M', 'H', 'h', 'm', 'a')
        }
        // Recorded after both checks so the next call compares against the settings the current
        // formatters were built with.
        lastLocale = Locale.getDefault()
        is24hFormat = android.text.format.DateFormat.is24HourFormat(Util.context)
    }

    fun format(pattern: String, timeAsMillis: Long, useTimezone: Boolean = true): String {
        val date = dateFormats[pattern] ?: SimpleDateFormat(pattern, Util.defaultLocale).apply { dateFormats[pattern] = this }
        // Set on every call because the cached instance may still hold the zone chosen by an
        // earlier caller.
        date.timeZone = if (useTimezone) Util.timeZone else TimeZone.getDefault()
        return date.format(Date(timeAsMillis))
    }

    fun formatDateWithoutYear(asMillis: Long, useTimezone: Boolean = true): String {
        recreateFormatIfNeed()
        return fullDateFormat.format(asMillis, useTimezone)
    }

    fun formatFullDateTime(asMillis: Long, useTimezone: Boolean = true): String {
        recreateFormatIfNeed()
        return fullDateTimeFormat.format(asMillis, useTimezone)
    }
}
