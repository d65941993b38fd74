// Stand-in for the telemetry collector SDK (not served): its log helper, as app.net.task calls it.
package com.telemetry.sdk.core.collector.util;

import android.util.Log;

public final class CollectorUtils {
    private CollectorUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable error) {
        Log.w(tag, String.valueOf(message), error);
    }
}
