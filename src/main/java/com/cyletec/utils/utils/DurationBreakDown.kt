/*
 * Splits a duration into hours, minutes and seconds and renders it as text, with each constant
 * fixing the unit of the input. MILLISECONDS and SECONDS override the unit conversions. The shared
 * toTimeString and toTimeStringWithUnitText call toHours, toMinutes and toSeconds and format the
 * three parts. Hours are not folded into days; only toDays does that, and only MILLISECONDS
 * supplies it.
 */
package com.cyletec.utils.utils

enum class DurationBreakDown {
    MILLISECONDS {
        override fun toDays(timeDuration: Long): Long {
            // Whole days, truncated: 90,000,000 ms is 25 hours, giving 1.
            return timeDuration / ONE_HOUR_IN_MILLIS / 24
        }

        override fun toHours(timeDuration: Long): Long {
            // Total hours, not reduced modulo 24.
            return timeDuration / ONE_HOUR_IN_MILLIS
        }

        override fun toMinutes(timeDuration: Long): Long {
            val allHours = timeDuration / ONE_HOUR_IN_MILLIS
            // Minutes within the hour: 3,725,000 ms is 62 whole minutes minus 60 for the one hour,
            // giving 2.
            return timeDuration / ONE_MINUTE_IN_MILLIS - allHours * 60
        }

        override fun toSeconds(timeDuration: Long): Long {
            // Seconds within the minute: 3,725,000 % 3,600,000 = 125,000, then % 60,000 = 5,000,
            // then / 1000 = 5.
            return timeDuration % ONE_HOUR_IN_MILLIS % ONE_MINUTE_IN_MILLIS / ONE_SECOND_IN_MILLIS
        }
    },
    /**
     * Has no toDays override, so calling toDays on SECONDS throws AbstractMethodError.
     */
    SECONDS {
        override fun toHours(timeDuration: Long): Long {
            return timeDuration / ONE_HOUR_IN_SECOND
        }

        override fun toMinutes(timeDuration: Long): Long {
            val allHours = timeDuration / ONE_HOUR_IN_SECOND
            return timeDuration / ONE_MINUTE_IN_SECOND - allHours * 60
        }

        override fun toSeconds(timeDuration: Long): Long {
            return timeDuration % ONE_HOUR_IN_SECOND % ONE_MINUTE_IN_SECOND
        }
    };

    /**
     * The defaults throw, so a constant without an override fails only when that method is called.
     */
    open fun toDays(timeDuration: Long): Long = throw AbstractMethodError()
    open fun toHours(timeDuration: Long): Long = throw AbstractMethodError()
    open fun toMinutes(timeDuration: Long): Long = throw AbstractMethodError()
    open fun toSeconds(timeDuration: Long): Long = throw AbstractMethodError()

    private class DefaultTimeUnitTextProvider : TimeUnitTextProvider {
        override fun getHour(): String {
            return "h"
        }

        override fun getMin(): String {
            return "min"
        }

        override fun getSec(): String {
            return "sec"
        }
    }

    interface TimeUnitTextProvider {
        fun getHour(): String
        fun getMin(): String
        fun getSec(): String
    }

    /**
     * Example: SECONDS 3725 gives "01:02:05" and 65 gives "01:05"; zero hours are dropped, zero
     * minutes print "00:", and hours of 100 or more print all digits.
     */
    open fun toTimeString(duration: Long): String {
        val hour = toHours(duration)
        val min = toMinutes(duration)
        val sec = toSeconds(duration)

        val hourPart = if (hour > 0) {
            (if (hour < 10) "0" else "") + "$hour:"
        } else ""

        val minPart = if (min > 0) {
            (if (min < 10) "0" else "") + "$min:"
        } else "00:"

        // Negative seconds print "00"; values from 0 to 9 get a leading zero.
        val secPart = if (sec < 0) {
            "00"
        } else if (sec < 10) {
            "0$sec"
        } else sec

        return "$hourPart$minPart$secPart"
    }

    open fun toTimeStringWithUnitText(
        duration: Long,
        textProvider: TimeUnitTextProvider = DefaultTimeUnitTextProvider()
    ): String {
        val hour = toHours(duration)
        val min = toMinutes(duration)
        val sec = toSeconds(duration)

        // Zero or negative parts are left out: SECONDS 3725 gives "1 h 2 min 5 sec", 3600 gives "1
        // h " with a trailing space, and 0 gives an empty string.
        val hourPart = if (hour > 0) hour.toString() + " " + textProvider.getHour() + " " else ""
        val minPart = if (min > 0) min.toString() + " " + textProvider.getMin() + " " else ""
        val secPart = if (sec > 0) sec.toString() + " " + textProvider.getSec() else ""

        return "$hourPart$minPart$secPart"
    }

    companion object {
        const val ONE_SECOND_IN_MILLIS = 1000L

        const val ONE_MINUTE_IN_SECOND = 60L
        const val ONE_HOUR_IN_SECOND = 60L * ONE_MINUTE_IN_SECOND

        const val ONE_MINUTE_IN_MILLIS = ONE_MINUTE_IN_SECOND * ONE_SECOND_IN_MILLIS
        /**
         * Equals 3,600,000.
         */
        const val ONE_HOUR_IN_MILLIS = ONE_MINUTE_IN_MILLIS * 60L
    }
}
