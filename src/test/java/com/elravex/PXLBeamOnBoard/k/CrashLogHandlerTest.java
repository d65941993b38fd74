/*
 * Checks where CrashLogHandler writes: CRASH_LOG.txt with the crash and its cause chain, and
 * LOG.txt with the logged lines, both in ANDROID_LOGS under the app's external files directory.
 * Each test installs a recording default handler before building CrashLogHandler, so that recorder
 * is the handler that must receive the same Throwable afterwards. tearDown restores the runner's
 * handler and puts BeamLog.logLevel back to 0.
 */
package com.elravex.PXLBeamOnBoard.k;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elravex.PXLBeamOnBoard.BeamLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The crash handler writes the crash and the log buffer at log level 2, and always hands the
 * crash on to the handler that was in place before it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogHandlerTest {
    /**
     * The runner's own handler, restored after each test.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        // logLevel is static, so it is reset to keep later tests at the level that writes nothing.
        BeamLog.logLevel = 0;
    }

    private File logDir(Activity activity) {
        // Both log files land in this directory.
        return new File(activity.getExternalFilesDir(null), "ANDROID_LOGS");
    }

    @Test
    public void writesCrashLogAndPassesTheCrashOn() throws Exception {
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CrashLogHandler handler = new CrashLogHandler(activity);
        BeamLog.logLevel = 2;
        // A line logged at level 2 that must later appear in LOG.txt.
        BeamLog.log(this, "scan started");

        // A cause is attached so the crash log can be checked for the whole chain, not only the
        // top message.
        RuntimeException crash = new RuntimeException("boom", new IllegalStateException("root"));
        handler.uncaughtException(Thread.currentThread(), crash);

        // Files are read as UTF-8 and searched for substrings, not matched exactly.
        String crashLog = new String(Files.readAllBytes(new File(logDir(activity), "CRASH_LOG.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(crashLog.contains("boom"));
        assertTrue(crashLog.contains("IllegalStateException: root"));
        String log = new String(Files.readAllBytes(new File(logDir(activity), "LOG.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("scan started"));
        assertSame(crash, passedOn.get());
    }

    @Test
    public void writesNothingBelowLogLevelTwo() {
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CrashLogHandler handler = new CrashLogHandler(activity);

        RuntimeException crash = new RuntimeException("quiet");
        handler.uncaughtException(Thread.currentThread(), crash);

        // At the default level no crash file is created, yet the crash still reaches the previous
        // handler.
        assertFalse(new File(logDir(activity), "CRASH_LOG.txt").exists());
        assertSame(crash, passedOn.get());
    }
}
