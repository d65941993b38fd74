package diagnostics.logging;

import android.util.Log;

/**
 * Replacement for the logging helper diagnostics.logging.Logger that MainBasicModeViewModel calls
 * and that no served library provides: writes the message to the Android log under the tag "Logger".
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
