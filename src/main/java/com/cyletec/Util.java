/*
 * Holds process-wide settings in static fields reached through the single INSTANCE: an Android
 * context, a time zone, its id and a default locale. init must run before any getter, since each
 * getter throws RuntimeException while its field is still null. The annotation silences the lint
 * warning about keeping a Context in a static field.
 */
package com.cyletec;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("StaticFieldLeak")
public final class Util {

    public static final Util INSTANCE = new Util();
    public static Context context;

    public static TimeZone timeZone;
    public static Locale defaultLocale;
    public static String timeZoneId;

    private Util() {}

    public final Context getContext() {
        if (context == null) {
            throw new RuntimeException("Util must be initialized with init before running");
        }
        return context;
    }

    public final TimeZone getTimeZone() {
        if (timeZone == null) {
            throw new RuntimeException("Util must be initialized with init before running");
        }
        return timeZone;
    }

    public final String getTimeZoneId() {
        if (timeZoneId == null) {
            throw new RuntimeException("Util must be initialized with init before running");
        }
        return timeZoneId;
    }

    public final Locale getDefaultLocale() {
        if (defaultLocale == null) {
            throw new RuntimeException("Util must be initialized with init before running");
        }
        return defaultLocale;
    }

    public final void init(@NonNull Context context, @NonNull String timeZoneId, @NonNull Locale locale) {
        this.context = context;
        Util.timeZoneId = timeZoneId;
        defaultLocale = locale;
        // TimeZone.getTimeZone returns GMT for an id it does not recognise instead of failing, so
        // an unknown id is not reported here.
        timeZone = TimeZone.getTimeZone(timeZoneId);
    }

    public final void setContext(@NonNull Context context) {
        Util.context = context;
    }

    public final void setDefaultLocale(@NonNull Locale defaultLocale) {
        Util.defaultLocale = defaultLocale;
    }

    public final void setTimeZone(@NonNull TimeZone timeZone) {
        Util.timeZone = timeZone;
    }

    /**
     * Changes only the id. timeZone keeps its old value until setTimeZone or init is called, so
     * the two can differ.
     */
    public final void setTimeZoneId(@NonNull String timeZoneId) {
        Util.timeZoneId = timeZoneId;
    }
}
