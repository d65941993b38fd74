package com.cyletec.sojotravel.feature;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.vibe.VibeSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the main screen's tests share: a user who accepted the terms starts the app (the splash opens
 * the main screen), the device's position, and a PNG of a screen (the main looper runs while they wait).
 */
public final class MainScreenSteps {
    private MainScreenSteps() {
    }

    /** Runs the main looper for the time (view frames and delayed posts run). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, 20 ms of the clock at a time, until the condition holds (15 s of wall
     * time at most).
     */
    public static void awaitUi(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
            Thread.yield();
        }
        org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
    }

    /** The user has accepted the terms (as the privacy review does through the SDK). */
    public static void acceptTerms() throws InterruptedException {
        for (int i = 0; i < 100 && VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING); i++) {
            idle(20);
            Thread.sleep(20);
        }
        VibeSdk.getInstance().getProfile().acceptTerms(new TermsVersion(1, 0));
        for (int i = 0; i < 100 && VibeSdk.getInstance().getProfile().getAcceptedTermsVersion() == null; i++) {
            Thread.sleep(20);
        }
    }

    /** Starts the splash with the intent (the launcher's when null) and waits (it checks after 2 s) for the screen it opens. */
    public static Intent launch(Intent start) throws InterruptedException {
        Activity splash = (start == null ? Robolectric.buildActivity(ProgressiveSplashActivity.class)
                : Robolectric.buildActivity(ProgressiveSplashActivity.class, start)).setup().get();
        for (int i = 0; i < 200; i++) {
            idle(50);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened no screen");
    }

    /** The app may use the device's location, which is on and has a fix at the point. */
    public static void locateDeviceAt(double lat, double lon) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Saves a PNG of the window (a screen's or a dialog's) at its own size, as it is laid out and drawn now. */
    public static File png(Window screen, String name) throws IOException {
        View window = screen.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
