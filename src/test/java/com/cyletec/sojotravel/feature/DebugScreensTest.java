package com.cyletec.sojotravel.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.bookmark.BookmarkActivity;
import com.cyletec.sojotravel.feature.bookmark.BookmarkActivity_MembersInjector;
import com.cyletec.sojotravel.feature.bookmark.BookmarkViewModel;
import com.cyletec.sojotravel.feature.bookmark.BookmarkViewModel_Factory;
import com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity;
import com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity_MembersInjector;
import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogActivity;
import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogActivity_MembersInjector;
import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogViewModel;
import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogViewModel_Factory;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationActivity;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestMenuActivity;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestMenuActivity_MembersInjector;
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity;
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity_MembersInjector;
import com.cyletec.sojotravel.feature.widget.compound.NavigationSwitchEntryView;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.VibeSdk;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasActivityInjector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

/**
 * The bookmark, live ticker, notification log, sensing test and booking debug screens, each
 * injected through its own members injector with what the app graph gives it (the core graph as the
 * start builds it, against the SDK's backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DebugScreensTest.App.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class DebugScreensTest {

    /** The app's host: its activity injector injects these screens as the app graph's entries do. */
    public static class App extends Application implements HasActivityInjector {
        /**
         * Set by setUp before any screen opens; activityInjector hands it to whichever screen asks
         * the app.
         */
        static AndroidInjector<Activity> injector;

        @Override
        public AndroidInjector<Activity> activityInjector() {
            return injector;
        }
    }

    private CoreGraphStart start;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
        CoreComponent core = start.component;
        Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new HashMap<>();
        // The generated factories provide concrete view model types, so they go into the map
        // through raw Provider casts; Java generics would reject them otherwise.
        viewModels.put(BookmarkViewModel.class, (Provider) BookmarkViewModel_Factory.create(core::provideJourneyBookmarkRepository, core::provideSensingClient));
        viewModels.put(FirebaseLogViewModel.class, (Provider) FirebaseLogViewModel_Factory.create(core::provideLoggingRepository));
        // The same map fills all three of the factory's map arguments.
        FeatureModuleViewModelFactory factory = new FeatureModuleViewModelFactory(viewModels, viewModels, viewModels);
        // Both maps are empty, so no fragment has an injector.
        DispatchingAndroidInjector<Fragment> fragments = DispatchingAndroidInjector_Factory.newInstance(
                Collections.emptyMap(), Collections.emptyMap());
        Map<Class<?>, MembersInjector> injectors = new HashMap<>();
        // Method references stand as providers, so the component is only asked for each dependency
        // when a screen is injected.
        injectors.put(BookmarkActivity.class, BookmarkActivity_MembersInjector.create(() -> factory, core::provideCoreViewModelProvider,
                core::provideBaseUseCaseFactory, core::providePreferencesRepository, () -> fragments));
        injectors.put(LivetickerActivity.class, LivetickerActivity_MembersInjector.create(() -> factory, core::provideCoreViewModelProvider,
                core::provideBaseUseCaseFactory, core::providePreferencesRepository, () -> fragments));
        injectors.put(FirebaseLogActivity.class, FirebaseLogActivity_MembersInjector.create(() -> factory, core::provideCoreViewModelProvider,
                core::provideBaseUseCaseFactory, core::providePreferencesRepository, () -> fragments));
        injectors.put(SensingTestMenuActivity.class, SensingTestMenuActivity_MembersInjector.create(() -> factory, core::provideCoreViewModelProvider,
                core::provideBaseUseCaseFactory, core::providePreferencesRepository, () -> fragments));
        // The booking debug screen takes two more dependencies: the booking preference repository
        // and the upstream client.
        injectors.put(BookingDebugActivity.class, BookingDebugActivity_MembersInjector.create(() -> factory, core::provideCoreViewModelProvider,
                core::provideBaseUseCaseFactory, core::providePreferencesRepository, () -> fragments,
                core::provideBookingPreferenceRepository, core::provideUpstreamClient));
        // Injectors are looked up by the activity's exact class; a screen missing from the map
        // gets null and fails with a NullPointerException.
        App.injector = activity -> injectors.get(activity.getClass()).injectMembers(activity);
    }

    @After
    public void tearDown() {
        // a screen left open would still answer the app's broadcasts (session expiry) in later tests
        screens.forEach(screen -> screen.pause().stop().destroy());
        start.close();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before the test touches its
        // views.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so that tearDown can close the screen even when the test fails.
        screens.add(controller);
        return controller.get();
    }

    @Test
    public void bookmarkScreenListsTheUsersBookmarksAndDeletesOne() {
        Auth auth = VibeSdk.getInstance().getAuth();
        SdkTestStart.Result<Void> requested = new SdkTestStart.Result<>();
        auth.requestSmsVerificationCode("+41790000011", requested);
        requested.await();
        SdkTestStart.Result<String> verified = new SdkTestStart.Result<>();
        auth.verifySmsVerificationCode("+41790000011", Integer.parseInt(start.backend.sentCode("+41790000011")), verified);
        verified.await();
        SdkTestStart.Result<VibeJourneyBookmark> saved = new SdkTestStart.Result<>();
        // The bookmark is created through the SDK before the screen opens, so the screen's first
        // load already has one item.
        start.component.provideBookmarks().createVibeJourneyBookmark(journey(), saved);
        saved.await();

        BookmarkActivity screen = open(BookmarkActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rv_bookmark);
        SdkTestStart.await(() -> list.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would give null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.button_delete).performClick();

        SdkTestStart.await(() -> list.getAdapter().getItemCount() == 0);
        // The deletion must reach the backend as DELETE /v1/bookmarks/journeys/ followed by the
        // saved bookmark's id.
        assertTrue(start.backend.received().stream().anyMatch(r -> r.method.equals("DELETE")
                && r.path.equals("/v1/bookmarks/journeys/" + saved.value.getId())));
    }

    @Test
    public void liveTickerShowsTheGivenPageElseItsOwn() {
        // The screen bundle carries the page URL this screen should load.
        Intent intent = new Intent().putExtras(LivetickerActivity.Companion.getScreenBundle("http://127.0.0.1/ticker"));
        LivetickerActivity given = open(LivetickerActivity.class, intent);
        // Opened without an intent, the screen falls back to its url_liveticker string.
        LivetickerActivity own = open(LivetickerActivity.class, null);

        assertEquals("http://127.0.0.1/ticker", shadowOf((WebView) given.findViewById(R.id.wv_content_liveticker)).getLastLoadedUrl());
        assertEquals(own.getString(R.string.url_liveticker), shadowOf((WebView) own.findViewById(R.id.wv_content_liveticker)).getLastLoadedUrl());
    }

    @Test
    public void notificationLogWithoutEntriesSaysSo() {
        FirebaseLogActivity screen = open(FirebaseLogActivity.class, null);

        // The empty label appears once the empty log has loaded; only then is the list expected to
        // be gone.
        SdkTestStart.await(() -> screen.findViewById(R.id.tv_empty_log).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_log).getVisibility());
    }

    @Test
    public void sensingTestMenuOpensTheLocationTest() {
        SensingTestMenuActivity screen = open(SensingTestMenuActivity.class, null);

        screen.findViewById(R.id.nav_item_induce_location_point).performClick();

        // The menu entry should start the location test screen.
        assertEquals(SensingTestLocationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookingDebugSwitchWritesTheBookingPreference() {
        // The current value is read first, so the test holds whichever way the preference starts.
        boolean before = start.component.provideBookingPreferenceRepository().getDisableCheckingAge();
        BookingDebugActivity screen = open(BookingDebugActivity.class, null);
        NavigationSwitchEntryView age = screen.findViewById(R.id.switch_disable_checking_age);

        // The click goes to the s_view inside the compound entry, and it must flip the stored
        // value.
        age.findViewById(R.id.s_view).performClick();

        assertEquals(!before, start.component.provideBookingPreferenceRepository().getDisableCheckingAge());
    }

    // A one-leg train journey from Zürich HB to Bern; 3_600_000 ms is one hour, so it departs an
    // hour from now and arrives an hour after that.
    private static VibeJourney journey() {
        VibePoi zurich = new VibePoi(47.378, 8.540, "Zürich HB", null, "test", "8503000", null, null, null, Collections.emptyMap());
        VibePoi bern = new VibePoi(46.949, 7.439, "Bern", null, "test", "8507000", null, null, null, Collections.emptyMap());
        long departure = System.currentTimeMillis() + 3_600_000L;
        VibeLeg leg = new VibeLeg("leg-1", "test", "leg-1", ModeOfTransport.TRAIN, zurich, departure, null, "Europe/Zurich",
                bern, departure + 3_600_000L, null, "Europe/Zurich", 1000, null, null, null, Collections.emptyMap(),
                Confidence.UNKNOWN, Collections.emptyList(), null, null);
        return new VibeJourney("j-bern", zurich, departure, null, "Europe/Zurich", bern, departure + 3_600_000L, null,
                "Europe/Zurich", Confidence.UNKNOWN, null, null, Collections.singletonList(leg), Collections.emptyMap(),
                Collections.emptyList(), false);
    }
}
