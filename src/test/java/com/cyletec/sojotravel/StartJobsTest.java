/*
 * Checks the app's start from the launcher. The first test confirms the started application is the
 * static instance and has a core component, then finds that the splash leads to the privacy
 * review. The second accepts terms through the SDK first and finds that the splash's intent
 * resolves to MainActivity, which opens with its now fragment added. The third walks the activity
 * injector's map of contributed classes, injects every concrete BaseActivity and fragment, and
 * checks that each gets a view-model factory. launch() polls the splash's started intents while
 * draining the main looper; the backend is closed after each test.
 */
package com.cyletec.sojotravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyletec.core.achitecture.base.BaseActivity;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.drivinglicence.standin.ShadowDrivingLicenceActivity;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.vibe.VibeSdk;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start from the launcher: MainApplication builds the graphs and starts the SDK (against
 * the backend stand-in), the splash checks the terms through the SDK and leads on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class,
                ShadowDrivingLicenceActivity.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps"})
public class StartJobsTest {

    @After
    public void tearDown() {
        StartTestApplication.backend.close();
    }

    /** Starts the launcher and waits (the splash checks after 2 s) for the screen it opens. */
    private static Intent launch() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(ProgressiveSplashActivity.class).setup().get();
        // Polls up to 200 times with 50 ms sleeps, about 10 s, well past the splash's 2 s. Each
        // round idles the main looper first so posted work can run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so it is handed back at once.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened no screen");
    }

    @Test
    public void firstStartWithoutAcceptedTermsShowsThePrivacyReview() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The application stores itself in MainApplication.application, and the same object must
        // be visible there.
        assertSame(app, MainApplication.application);
        assertNotNull(CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app));

        Intent next = launch();

        assertEquals(ProgressivePrivacyReviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startWithAcceptedTermsOpensTheMainScreen() throws Exception {
        // Waits up to 100 * 20 ms = 2 s for the SDK to leave INITIALIZING before accepting terms;
        // the loop ends early once that error is gone.
        for (int i = 0; i < 100 && VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // With terms version 1.0 accepted, the splash leads to the main screen instead of the
        // review.
        VibeSdk.getInstance().getProfile().acceptTerms(new TermsVersion(1, 0));
        // The accepted version may not be readable at once, so poll for it for up to 2 s.
        for (int i = 0; i < 100 && VibeSdk.getInstance().getProfile().getAcceptedTermsVersion() == null; i++) {
            Thread.sleep(20);
        }

        Intent next = launch();

        // The splash opens the main screen by action, the package name plus .main_activity, and
        // not by class.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".main_activity", next.getAction());
        // the main screen the action resolves to opens with the now screen
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // Built with the splash's intent; idling the looper lets the now fragment's transaction
        // commit.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getNowFragment().isAdded());
    }

    /** The view-model factory field that the base activity or fragment of type declares. */
    private static Object factoryOf(Object screen) throws IllegalAccessException {
        // Walks from the concrete class up to Object, so a factory field declared in a base class
        // is found; the first field named factory wins.
        for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals("factory")) {
                    field.setAccessible(true);
                    return field.get(screen);
                }
            }
        }
        throw new AssertionError(screen.getClass().getName() + " has no view-model factory");
    }

    /**
     * Every activity the app graph contributes is injected through the application's activity
     * injector (as AndroidInjection does in its onCreate), and every fragment through such an
     * activity's fragment injector: its view-model factory is set.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenTheGraphContributesIsInjected() throws Exception {
        DispatchingAndroidInjector<Activity> injector =
                ((MainApplication) RuntimeEnvironment.getApplication()).activityInjector();
        // Reads the injector's private map by reflection; its keys are the class names the graph
        // contributes.
        Field factories = DispatchingAndroidInjector.class.getDeclaredField("injectorFactories");
        factories.setAccessible(true);
        Map<String, ?> contributed = (Map<String, ?>) factories.get(injector);
        // Keeps the last activity that also injects fragments; the fragment loop below injects
        // through it.
        HasSupportFragmentInjector host = null;
        int injected = 0;
        for (String name : contributed.keySet()) {
            Class<?> type = Class.forName(name);
            // Only concrete BaseActivity subclasses are built here; fragment keys are handled in
            // the second loop.
            if (!BaseActivity.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) {
                continue;
            }
            // The activity is created but not set up, so its onCreate does not run and injection
            // is done by hand.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type).get();
            injector.inject(activity);
            assertNotNull(name, factoryOf(activity));
            if (activity instanceof HasSupportFragmentInjector) {
                host = (HasSupportFragmentInjector) activity;
            }
            injected++;
        }
        // An empty map would pass every check without testing anything, so at least one activity
        // must be injected.
        assertTrue(injected > 0);
        for (String name : contributed.keySet()) {
            Class<?> type = Class.forName(name);
            if (!Fragment.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) {
                continue;
            }
            // Each fragment is built with its no-arg constructor and injected without being
            // attached.
            Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
            host.supportFragmentInjector().inject(fragment);
            assertNotNull(name, factoryOf(fragment));
        }
    }
}
