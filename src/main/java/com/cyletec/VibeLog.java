/*
 * Static logging helpers that expand printf-style arguments. getLogger lazily creates a Logger2
 * that renders each message as a "[pid-tid] L/tag: msg" line and passes it to a replaceable
 * LogSink; when no sink is set, the line is dropped. init only computes the log directory and file
 * paths. The Logger2 path works independently of the enabled flag and the tag shortening that the
 * static log method applies.
 */
package com.cyletec;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class VibeLog {

    public static final String LOG_DIR_NAME = "logging";
    /**
     * Evaluated once at class load; it is true on API 23 and below, where Android limits log tags
     * to 23 characters.
     */
    private static final boolean isLegacyApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
    private static boolean enabled = true;
    private static File logDir;
    private static File logFile;

    public static void error(String tag, String message, Object... args) {
        logFormatted(Log.ERROR, tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        logFormatted(Log.INFO, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        logFormatted(Log.WARN, tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        logFormatted(Log.DEBUG, tag, message, args);
    }

    public static void verbose(String tag, String message, Object... args) {
        logFormatted(Log.VERBOSE, tag, message, args);
    }

    public static void error(String tag, String message, Throwable throwable) {
    }

    public static void info(String tag, String message, Throwable throwable) {
    }

    public static void debug(String tag, String message, Throwable throwable) {
    }

    /**
     * Formats only when arguments are given, so a message with a literal % and no arguments is
     * left as is; Locale.ROOT keeps number formatting the same on every device locale.
     */
    private static void logFormatted(int priority, String tag, String msg, Object... args) {
        if (args != null && args.length != 0) {
            msg = String.format(Locale.ROOT, msg, args);
        }
    }

    /**
     * Appends the stack trace on a new line, returns early when disabled, and on legacy API levels
     * keeps the first 23 characters of the tag; for example, a 30-character tag is cut to 23.
     */
    public static void log(int priority, String tag, String msg, Throwable throwable) {
        if (throwable != null) {
            msg += '\n' + Log.getStackTraceString(throwable);
        }
        if (!enabled) return;

        if (isLegacyApi) {
            if (tag.length() > 23) {
                tag = tag.substring(0, 23);
            }
        }
    }

    /**
     * Sets the paths to logging/vibe.txt under the app's internal files directory; no file or
     * directory is created here.
     */
    public static void init(Context context) {
        logDir = new File(context.getFilesDir(), LOG_DIR_NAME);
        logFile = new File(logDir, "vibe.txt");
    }

    /**
     * Volatile so that a sink set on one thread is seen by loggers writing on other threads.
     */
    private static volatile LogSink sink;

    public static void setSink(LogSink s) {
        sink = s;
    }

    private static volatile Logger2 logger;

    /**
     * Created on the first call and reused afterwards.
     */
    public static Logger2 getLogger() {
        if (logger == null) {
            logger = new Logger2() {

                @Override
                public void error(String tag, String msg, Throwable throwable) {
                    log(Log.ERROR, tag, msg, throwable);
                }

                @Override
                public void warn(String tag, String msg, Object... args) {
                    logFormatted(Log.WARN, tag, msg, args);
                }

                @Override
                public void info(String tag, String msg, Object... args) {
                    logFormatted(Log.INFO, tag, msg, args);
                }

                @Override
                public void verbose(String tag, String msg, Object... args) {
                    logFormatted(Log.VERBOSE, tag, msg, args);
                }

                // These two helpers shadow VibeLog's static methods of the same names, so calls
                // inside this anonymous class reach the sink path, not the outer statics.
                private void logFormatted(int priority, String tag, String msg, Object... args) {
                    if (args != null && args.length != 0) {
                        msg = String.format(Locale.ROOT, msg, args);
                    }
                    log(priority, tag, msg, null);
                }

                void log(int priority, String tag, String msg, Throwable throwable) {
                    // Read once into a local so that a concurrent setSink cannot swap the sink
                    // between the null check and the write.
                    LogSink s = VibeLog.sink;
                    if (s != null) {
                        if (throwable != null) {
                            msg += '\n' + Log.getStackTraceString(throwable);
                        }
                        final String line = formatLine(priority, tag, msg);
                        s.write(line);
                    }
                }
            };
        }
        return logger;
    }

    /**
     * Example: Log.WARN, tag Net and message timeout in process 1234, thread 1240 give
     * "[1234-1240] W/Net: timeout"; a priority outside the six known levels is marked U.
     */
    private static String formatLine(int priority, String tag, String msg) {
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        String level;
        switch (priority) {
            case Log.VERBOSE:
                level = "V";
                break;
            case Log.DEBUG:
                level = "D";
                break;
            case Log.INFO:
                level = "I";
                break;
            case Log.WARN:
                level = "W";
                break;
            case Log.ERROR:
                level = "E";
                break;
            case Log.ASSERT:
                level = "A";
                break;
            default:
                level = "U";
                break;
        }
        return new StringBuilder().append("[")
                .append(pid).append( "-" ).append(tid)
                .append("] ")
                .append(level).append("/").append(tag).append(": ")
                .append(msg).toString();
    }

    public interface LogSink {
        void write(String line);
    }

    public interface Logger2 {
        void error(String tag, String msg, Throwable throwable);

        void warn(String tag, String format, Object... args);

        void info(String tag, String format, Object... args);

        void verbose(String tag, String format, Object... args);
    }
}
