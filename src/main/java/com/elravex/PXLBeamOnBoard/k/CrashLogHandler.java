/*
 * Handles uncaught exceptions: when BeamLog.logLevel is 2 it writes a crash report and the text of
 * BeamLog.getLogBuffer into an ANDROID_LOGS folder under the activity's external files directory.
 * At any log level it then passes the exception to the handler that was the default when this
 * object was created, so the usual crash handling still follows.
 */
package com.elravex.PXLBeamOnBoard.k;

import android.app.Activity;

import com.elravex.PXLBeamOnBoard.BeamLog;

import java.io.File;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    private Activity activity = null;
    /**
     * Read once at construction, so it holds whichever handler was the default at that moment.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashLogHandler(Activity context){
        this.activity = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        if (BeamLog.logLevel == 2) {
            StackTraceElement[] stackArray = exception.getStackTrace();

            // The report is the exception's text, each stack frame indented four spaces, then the
            // direct cause and its frames; deeper causes are not followed.
            String log = exception.toString() + "\n\n";
            log += "--------- Stack trace ---------\n\n";
            for (int i = 0; i < stackArray.length; i++) {
                log += "    " + stackArray[i].toString() + "\n";
            }
            log += "-------------------------------\n\n";

            log += "--------- Cause ---------\n\n";
            Throwable cause = exception.getCause();
            if (cause != null) {
                log += cause.toString() + "\n\n";
                stackArray = cause.getStackTrace();
                for (int i = 0; i < stackArray.length; i++) {
                    log += "    " + stackArray[i].toString() + "\n";
                }
            }
            log += "-------------------------------\n\n";

            String dir = activity.getExternalFilesDir(null) + File.separator + "ANDROID_LOGS";
            File outDir = new File(dir);
            // mkdirs also creates any missing parent folders.
            if (!outDir.exists()) {
                outDir.mkdirs();
            }

            FileUtils.writeStringToFile(log, dir + File.separator + "CRASH_LOG.txt");
            // Each crash overwrites or creates both files through FileUtils.writeStringToFile.
            FileUtils.writeStringToFile(BeamLog.getLogBuffer(), dir + File.separator + "LOG.txt");
        }

        // Called after the logging, whatever the log level, so the earlier handler still sees
        // every exception.
        defaultHandler.uncaughtException(thread, exception);
    }
}
