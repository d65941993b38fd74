/*
 * Records messages only while logLevel is 2, appending each one to an in-memory buffer and
 * printing it at error level, tagged with the caller's simple class name.
 */
package com.elravex.PXLBeamOnBoard;

import android.util.Log;

public class BeamLog {

    public static int logLevel;
    private static int logCount;
    private static String logBuffer = "-----------------------------------";

    public static String getLogBuffer() {
        return logBuffer;
    }

    public static void log(Object object, String log) {
        if (logLevel == 2) {
            String buffer = log;
            // Once more than 10000 entries have been logged, the separator line replaces each
            // message.
            if (logCount > 10000) {
                buffer = "-----------------------------------";
            }
            logBuffer += "\n" + buffer;
            logCount++;
            Log.e(object.getClass().getSimpleName(), buffer);
        }
    }
}
