package com.cyletec.sojotravel.feature;

import static org.junit.Assert.assertTrue;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the program's start up to its main screen as a returning user gets there (the terms
 * accepted through the SDK, then the launcher's splash leads on), with the map view's stand-in
 * loaded and the device's location known. The main looper runs while it waits. Tests that use it
 * name StartTestApplication with the shadows of the map view, Play services and fused location.
 */
public final class MainScreenStart {
    /** The screens a test opened through {@link #start} or {@link #track}, closed by {@link #closeScreens}. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    private MainScreenStart() {
    }

    /** Keeps the screen to close it after the test (its window's callbacks would run on in the next one). */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
        SCREENS.add(screen);
        return screen;
    }

    /** Closes the screens the test opened, the last one first. */
    public static void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            SCREENS.get(i).close();
        }
        SCREENS.clear();
    }

    /** The backend stand-in of the running start. */
    public static VibeBackendStandIn backend() {
        return ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    }

    /** Runs the main looper's clock for the time, 16 ms a frame (animations and delayed posts run). */
    public static void frames(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs frames, 48 ms of the looper's clock at a time, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        SdkTestStart.await(condition, () -> frames(48));
    }

    /** Grants the location permissions, switches the device's location on and gives it a fix there. */
    public static void locateDevice(double lat, double lon) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /**
     * A user signed in with the phone number (the SDK's sign-in against the backend stand-in) who
     * has smart mode on: the app mode is smart, the SDK listens (the incognito switch is off, as the
     * smart mode's switch leaves it) and the accessibility question was answered before.
     */
    public static void smartModeUser(String phone) {
        awaitSdk();
        SdkTestStart.signIn(backend(), phone);
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication());
        core.provideIncognitoSwitchUseCase().switchIncognitoModeAsync(false).blockingAwait();
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, false);
        core.providePreferencesRepository().setHasShowAccessibilityDialog(true);
    }

    private static void awaitSdk() {
        await(() -> {
            try {
                return !VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING);
            } catch (IllegalStateException notYetStarted) {
                return false;
            }
        });
    }

    /**
     * The main screen the launcher leads to once the terms are accepted, with the map loaded (its
     * first zoom has ended).
     */
    public static MainActivity open(GoogleMapStandIn map) {
        return start(map).get();
    }

    /** {@link #open}, answering the main screen's controller (to hand it a new intent, as the system does). */
    public static ActivityController<MainActivity> start(GoogleMapStandIn map) {
        map.reportsLoaded = true;
        ShadowMapView.map = map.map;
        awaitSdk();
        VibeSdk.getInstance().getProfile().acceptTerms(new TermsVersion(1, 0));
        await(() -> VibeSdk.getInstance().getProfile().getAcceptedTermsVersion() != null);
        ActivityController<ProgressiveSplashActivity> splashScreen = track(Robolectric.buildActivity(ProgressiveSplashActivity.class).setup());
        Activity splash = splashScreen.get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<MainActivity> controller = track(Robolectric.buildActivity(MainActivity.class, next[0]).setup());
        // the main screen covers the splash, which the system stops (the app is in front while a screen is started)
        splashScreen.pause().stop();
        await(() -> controller.get().getNowFragment() != null && controller.get().getNowFragment().isResumed());
        frames(3000);
        return controller;
    }

    /**
     * Taps the marker of the map's layer at the point once the map shows it, as the map reports a
     * tap to the app's marker click listener.
     */
    public static void tapMarker(GoogleMapStandIn map, double lat, double lon, MarkerLayerZIndex layer) {
        GoogleMapStandIn.MapMarker[] marker = new GoogleMapStandIn.MapMarker[1];
        await(() -> {
            for (GoogleMapStandIn.MapMarker shown : map.shownMarkers()) {
                if (shown.visible && shown.position.latitude == lat && shown.position.longitude == lon
                        && shown.zIndex == layer.getValue()) {
                    marker[0] = shown;
                }
            }
            return marker[0] != null;
        });
        assertTrue(map.click(marker[0]));
    }

    /** The screen the now screen's bottom sheet shows, or null. */
    public static Fragment bottomSheet(NowFragment now) {
        for (Fragment child : now.getChildFragmentManager().getFragments()) {
            if (child instanceof NowNavGraphBottomSheetFragment) {
                return ((NowNavGraphBottomSheetFragment) child).getCurrentBottomFragment();
            }
        }
        return null;
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window at its own size into target/name.png (tests that call it use native graphics). */
    public static void png(Activity activity, String name) {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the window (a screen's or a dialog's) at its own size into target/name.png. */
    public static void png(Window window, String name) {
        View decor = window.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user has accepted the terms (as the privacy review does through the SDK). */
    public static void acceptTerms() {
        awaitSdk();
        VibeSdk.getInstance().getProfile().acceptTerms(new TermsVersion(1, 0));
        await(() -> VibeSdk.getInstance().getProfile().getAcceptedTermsVersion() != null);
    }

    /** Starts the splash with the intent (the launcher's when null) and answers the intent of the screen it opens. */
    public static Intent launch(Intent start) {
        Activity splash = track((start == null ? Robolectric.buildActivity(ProgressiveSplashActivity.class)
                : Robolectric.buildActivity(ProgressiveSplashActivity.class, start)).setup()).get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }
}
