/*
 * Provides static Joda-Time helpers that turn date-time strings into epoch milliseconds and
 * milliseconds back into UTC strings. It also watches the system 12/24-hour setting:
 * observeTimeFormat reads the setting once, then registers a main-thread ContentObserver that
 * reads it again through readTimeFormat on each change. A single static field keeps only the most
 * recently registered observer.
 */
package com.cyletec;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class TimeFormats {
    /**
     * Holds the observer from the last observeTimeFormat call so the next call can unregister it.
     */
    private static ContentObserver timeFormatObserver;

    static {
        org.joda.time.format.DateTimeFormat.forPattern("h:mm a");
        org.joda.time.format.DateTimeFormat.forPattern("HH:mm");
        org.joda.time.format.DateTimeFormat.forStyle("M-");
        org.joda.time.format.DateTimeFormat.forStyle("S-");
    }

    private TimeFormats() {
    }

    /**
     * DateTime.parse uses Joda's ISO parser and keeps any offset in the string. For example,
     * "1970-01-01T00:00:01Z" gives 1000. Text it cannot parse throws IllegalArgumentException.
     */
    public static long parseMillis(String value) {
        org.joda.time.DateTime dateTime = org.joda.time.DateTime.parse(value);
        return dateTime.getMillis();
    }

    /**
     * Prints in ISO form after moving the instant to UTC. For example, 1000 becomes
     * "1970-01-01T00:00:01.000Z" whatever the default zone.
     */
    public static String formatTime(long time) {
        org.joda.time.DateTime dateTime = new org.joda.time.DateTime(time);
        return dateTime.withZone(org.joda.time.DateTimeZone.UTC).toString();
    }

    /**
     * Package-private because the observer calls it.
     */
    static void readTimeFormat(ContentResolver contentResolver) {
        final String timeFormat = Settings.System.getString(contentResolver, Settings.System.TIME_12_24);
        "12".equals(timeFormat);
    }

    public static void observeTimeFormat(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri timeFormatUri = Settings.System.getUriFor(Settings.System.TIME_12_24);

        final String timeFormat = Settings.System.getString(resolver, Settings.System.TIME_12_24);
        "12".equals(timeFormat);

        // The observer's Handler uses the main looper, so onChange runs on the main thread. Each
        // call replaces the observer registered by the previous call.
        if (timeFormatObserver != null) {
            resolver.unregisterContentObserver(timeFormatObserver);
        }
        timeFormatObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                TimeFormats.readTimeFormat(resolver);
            }
        };
        // With notifyForDescendants false, only changes to this setting's exact URI reach
        // onChange.
        resolver.registerContentObserver(timeFormatUri, false, timeFormatObserver);
    }
}
