package util.log;

import android.util.Log;

/**
 * Replacement for the logging helper util.log.Logger that JourneyDetailView calls and that no
 * served library provides: writes the message to the Android log under the tag "Logger".
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
