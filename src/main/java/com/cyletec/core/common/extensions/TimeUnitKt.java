/*
 * Maps a TimeUnit to a label read from string resources. The two methods differ only for HOURS,
 * where getText uses a short hour string and getToSingular the singular one. Both return an empty
 * string for null or unlisted units.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.core.R;
import com.cyletec.model.domain.mobility.TimeUnit;
import com.cyletec.utils.extensions.common.ResourcesKt;

/**
 * Extensions of the {@link TimeUnit}.
 */
public final class TimeUnitKt {

    /**
     * Default text for the {@link TimeUnit}.
     */
    public static final String getText(final TimeUnit timeUnit) {
        // A null unit skips the switch and reaches the empty-string return at the end.
        if (timeUnit != null) {
            int textRes;
            switch (timeUnit) {
                case SECONDS: {
                    textRes = R.string.all_seconds_singular;
                    break;
                }
                case MINUTES: {
                    textRes = R.string.all_minutes_singular;
                    break;
                }
                case HOURS: {
                    // Only HOURS differs from getToSingular, which uses the singular hours
                    // resource.
                    textRes = R.string.journey_duration_short_hour;
                    break;
                }
                case DAYS: {
                    textRes = R.string.all_days_singular;
                    break;
                }
                // Any other TimeUnit value returns the empty string without a resource lookup.
                default: {
                    return "";
                }
            }
            // Every case that reaches this line has set textRes, so the lookup always gets a
            // resource id.
            return ResourcesKt.getString(textRes);
        }
        return "";
    }

    /**
     * Singular case text for the {@link TimeUnit}.
     */
    public static final String getToSingular(final TimeUnit timeUnit) {
        if (timeUnit != null) {
            int textRes;
            switch (timeUnit) {
                case SECONDS: {
                    textRes = R.string.all_seconds_singular;
                    break;
                }
                case MINUTES: {
                    textRes = R.string.all_minutes_singular;
                    break;
                }
                case HOURS: {
                    textRes = R.string.all_hours_singular;
                    break;
                }
                case DAYS: {
                    textRes = R.string.all_days_singular;
                    break;
                }
                // Same fallback as getText: unlisted units yield an empty string.
                default: {
                    return "";
                }
            }
            return ResourcesKt.getString(textRes);
        }
        return "";
    }
}
