/*
 * Tests the PXLBeamWrapper command lifecycle under Robolectric with ShadowPXLBeamWrapper in place,
 * which keeps each command that gets through in its commands list and the licence key given at
 * initialisation. setUp clears that shared list and builds a fresh wrapper; tearDown sets
 * LibraryState2 back to 0 and restores the default uncaught-exception handler, because
 * initialisation installs a CrashLogHandler. A return of 1 marks an accepted command.
 */
package com.elravex.PXLBeamOnBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.ArrayMap;

import com.elravex.PXLBeamOnBoard.k.CrashLogHandler;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scanner wrapper's life: initialise once with the licence, start ID recognition, stop it,
 * shut down; commands out of turn are refused (0) without reaching the native library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPXLBeamWrapper.class, instrumentedPackages = "com.elravex.PXLBeamOnBoard")
public class PXLBeamWrapperTest {
    /**
     * Captured at construction so tearDown can undo the CrashLogHandler that initialisation
     * installs process-wide.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    /** A listener with a class name, as the wrapper hands it to the native side. */
    public static class Listener implements StatusListener {
        @Override
        public void statusNotification(int statusCode) {
        }

        @Override
        public void errorNotification(int errorString) {
        }
    }

    private PXLBeamWrapper wrapper;

    @Before
    public void setUp() {
        ShadowPXLBeamWrapper.commands.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrapper = new PXLBeamWrapper(activity, new Listener());
    }

    @After
    public void tearDown() {
        // LibraryState2 is a shared instance, so resetting it to 0 makes each test start
        // uninitialised.
        LibraryState2.getInstance().setState(0);
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /**
     * Passes a fixed key map and the LICENCE string; the return is 1 when initialisation ran and 0
     * when it was refused.
     */
    private int initialise() {
        ArrayMap<Integer, Integer> keys = new ArrayMap<>();
        keys.put(3, 1);
        return wrapper.initialize3(0, new Listener(), "LICENCE", keys);
    }

    @Test
    public void initialisesOnceThenRunsIdRecognition() {
        ScanSettings settings = new ScanSettings(0, 0, 100, 60, 0, 0, "", new DataBlockList());

        // Before initialisation, starting recognition is refused and never recorded.
        assertEquals(0, wrapper.startIdRecognition2(settings));
        assertEquals(1, initialise());
        assertEquals("LICENCE", ShadowPXLBeamWrapper.licenceKey);
        // A second initialise is refused while the library is already initialised.
        assertEquals(0, initialise());
        assertEquals(1, wrapper.startIdRecognition2(settings));
        // Face capture was never started, so stopping it is refused and not recorded.
        assertEquals(0, wrapper.stopFaceCapture2());
        assertEquals(1, wrapper.stopIdRecognition2());

        assertEquals(Arrays.asList("initialize", "startIdRecognition", "stopIdRecognition"), ShadowPXLBeamWrapper.commands);
        // Initialisation has installed CrashLogHandler as the default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashLogHandler);
    }

    @Test
    public void shutsDownOnlyWhenInitialised() {
        assertEquals(0, wrapper.shutdown());
        initialise();

        assertEquals(1, wrapper.shutdown());
        // Shutdown returns the wrapper to uninitialised, so a second shutdown is refused.
        assertEquals(0, wrapper.shutdown());
        assertEquals(Arrays.asList("initialize", "shutdown"), ShadowPXLBeamWrapper.commands);
    }
}
