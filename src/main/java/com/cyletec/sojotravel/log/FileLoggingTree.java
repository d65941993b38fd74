/*
 * Timber tree that appends each DEBUG-or-higher log call as one line to a text file in the app's
 * private files directory. Before each write, log() creates the file if it is absent. Once the
 * file reaches 2 MB, log() renames it to a timestamp name, prunes the directory and starts a fresh
 * file. File errors go to logcat through android.util.Log, which does not pass back through this
 * tree, and the write is still attempted afterwards.
 */
package com.cyletec.sojotravel.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

import timber.log.Timber;

@SuppressLint("LogNotTimber")
public final class FileLoggingTree extends Timber.DebugTree {

    public static final Companion Companion = new Companion();

    private static final String TAG = "FileLoggingTree";

    /**
     * Pruning runs right after the rename and before the new sojo.txt is created, so the directory
     * can hold five rotated files plus the active one.
     */
    private static final int MAX_FILES_TO_KEEP = 5;

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes. The check is >=, so rotation happens on the first call
     * after the file reaches this size, and the file can pass it by one line.
     */
    private static final long MAX_LOG_SIZE = 2 * 1024 * 1024; // 2MB

    private final File logDir;

    private final File logFile;

    public FileLoggingTree(@NonNull Context appContext) {
        logDir = new File(appContext.getFilesDir(), "logging");
        // An existing directory is reused. The constructor throws only when the directory is
        // missing and mkdirs fails.
        if (!logDir.exists() && !logDir.mkdirs()) {
            throw new IllegalStateException("Log directory does not exist and could not be created");
        }
        // Only the path is set here; log() creates the file itself when it is first needed.
        logFile = new File(logDir, "sojo.txt");
    }

    /**
     * Sorts by lastModified ascending so the oldest come first, then deletes the excess from the
     * front. For example, with 8 files the 3 oldest go. A failed delete is logged and not retried.
     * When listFiles returns null, nothing is done.
     */
    private final void clearOutOldFiles(@NonNull File baseDir) {
        final File[] files = baseDir.listFiles();
        if (files == null || files.length <= MAX_FILES_TO_KEEP) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(final File lhs, final File rhs) {
                return Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        });
        int filesToDeleteCount = files.length - MAX_FILES_TO_KEEP;
        for (int i = 0; i < filesToDeleteCount; i++) {
            if (files[i].delete()) {
                Log.d(TAG, "Cleaned out old log file: " + files[i].getName());
            } else {
                Log.wtf(TAG, "Failed to delete logfile");
            }
        }
    }

    @NonNull
    private final String formatIso8601DateTime(final long nowMillis) {
        final Date date = new Date(nowMillis);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    @NonNull
    private final String logLevelString(int priority) {
        // Any priority outside the six standard levels keeps this "U".
        String logLevelStr = "U";
        switch (priority) {
            case Log.VERBOSE:
                logLevelStr = "V";
                break;
            case Log.DEBUG:
                logLevelStr = "D";
                break;
            case Log.INFO:
                logLevelStr = "I";
                break;
            case Log.ASSERT:
                logLevelStr = "A";
                break;
            case Log.WARN:
                logLevelStr = "W";
                break;
            case Log.ERROR:
                logLevelStr = "E";
                break;
            default:
                // no-op
        }
        return logLevelStr;
    }

    @NonNull
    private final String logMessageString(int priority, String tag, String message) {
        // Example line body: "[123-456] D/Net: hello", which is process id, thread id, level
        // letter, tag and message.
        return "[" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "] " + logLevelString(priority) + "/" + tag + ": " + message;
    }

    @Override
    protected boolean isLoggable(final String tag, final int priority) {
        // Log.VERBOSE is 2 and DEBUG is 3, so only VERBOSE, and anything lower, is dropped.
        return priority >= Log.DEBUG;
    }

    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
        // This explicit check keeps VERBOSE out of the file whoever calls log().
        if (!isLoggable(tag, priority)) {
            return;
        }

        try {
            if (!logFile.exists()) {
                if (!logFile.createNewFile()) {
                    Log.wtf(TAG, "Failed to create logfile");
                } else {
                    Log.i(TAG, "Logfile created");
                }
            } else if (logFile.length() >= MAX_LOG_SIZE) {
                // Rotate file
                String fileName = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss");
                // The rotated copy stays in the same directory, so clearOutOldFiles counts it
                // among the files to keep.
                File newLogFile = new File(logDir, fileName + ".txt");
                if (logFile.renameTo(newLogFile)) {
                    Log.i(TAG, "Logfile rotation");
                    // Pruning before the fresh file exists means the active log is neither counted
                    // nor deleted here.
                    clearOutOldFiles(logDir);
                    if (!logFile.createNewFile()) {
                        Log.wtf(TAG, "Failed to create logfile");
                    } else {
                        Log.i(TAG, "Logfile created");
                    }
                } else {
                    // If the rename fails, the old file stays active and keeps growing, and
                    // rotation is tried again on the next call.
                    Log.wtf(TAG, "Failed to rename file to: " + newLogFile.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            // A creation failure is only logged. The write below still runs, and FileOutputStream
            // in append mode creates the file if it can.
            Log.e(TAG, "Failed to create log file", e);
        }

        BufferedWriter writer = null;
        try {
            // A new appending writer is opened for each line and closed before returning, so
            // nothing stays buffered between calls. Only the message is written; t is not used.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), Charset.forName("utf-8")));
            writer.append(formatIso8601DateTime(System.currentTimeMillis()));
            writer.append(" ");
            writer.append(logMessageString(priority, tag, message));
            writer.newLine();
        } catch (IOException e) {
            Log.e(TAG, "Failed to write to log file", e);
        } finally {
            if (writer != null) {
                try {
                    // close() flushes the buffer, so a failure here can lose the line.
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "Unexpected error closing writer", e);
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
            // No op
        }
    }
}
