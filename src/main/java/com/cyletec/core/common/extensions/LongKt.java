/*
 * Converts millisecond durations into whole minutes, whole seconds and short localized text.
 * formatDuration is the main path. Below one minute it returns a fixed less-than-one-minute label.
 * Otherwise it rounds up to whole minutes with millsRoundUpAndToMinute and builds the text from
 * day, hour and minute string resources, leaving out any part that is zero.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.core.R;
import com.cyletec.utils.extensions.common.MathKt;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LongKt {

    public static final String formatDuration(long mills) {
        // Integer division truncates, so 59,999 ms becomes 59 seconds and takes this branch.
        if (mills / 1000 < 60) {
            return "< 1 " + ResourcesKt.getString(R.string.all_minutes_singular);
        } else {
            int duration = millsRoundUpAndToMinute(mills);
            // Example: if rounding gives 1,501 minutes, hours is 25, days is 1, hoursMod is 1 and
            // minutesMod is 1, so all three parts are written.
            int hours = duration / 60;
            int days = hours / 24;
            int hoursMod = hours % 24;
            int minutesMod = duration % 60;
            StringBuffer durationText = new StringBuffer();
            if (days > 0) {
                durationText.append(
                        ResourcesKt.getString(R.string.general_short_days_space, days));
            }
            if (hoursMod > 0) {
                // A space goes in only between parts, so the text never starts with one.
                if (durationText.length() > 0) {
                    durationText.append(" ");
                }
                durationText.append(ResourcesKt.getString(R.string.general_short_hours_space,
                        hoursMod));
            }
            if (minutesMod > 0) {
                if (durationText.length() > 0) {
                    durationText.append(" ");
                }
                durationText.append(ResourcesKt.getString(R.string.general_short_minutes_space,
                        minutesMod));
            }
            return durationText.toString();
        }
    }

    public static final long getMinToMilliseconds(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    public static final int millsRoundDownAndToMinute(long millis) {
        return (int) MathKt.roundDownAndToMinute(TimeUnit.MILLISECONDS.toSeconds(millis));
    }

    public static final int millsRoundUpAndToMinute(long millis) {
        return (int) MathKt.roundUpAndToMinute(TimeUnit.MILLISECONDS.toSeconds(millis));
    }

    public static final int millsToSecond(long millis) {
        return (int) TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    /**
     * Pads to at least two digits with a leading zero, so 5 becomes "05" while 123 stays "123".
     * The default locale decides which digit characters are used.
     */
    public static final String twoDigitFormat(int mills) {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.getDefault();
        Object[] args = new Object[]{mills};
        return String.format(locale, "%02d", Arrays.copyOf(args, args.length));
    }
}
