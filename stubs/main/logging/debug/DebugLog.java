package logging.debug;

import timber.log.Timber;

/**
 * Stand-in for the debug logging helper the map layers call (`logging.debug.DebugLog`, not part of
 * the code we have): writes each message to Timber at debug level.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String message) {
        Timber.d(message);
    }
}
