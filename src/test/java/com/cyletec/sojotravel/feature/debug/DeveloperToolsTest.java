/*
 * Opens DebugActivity and the screens its rows start, each through Robolectric's activity
 * controller, on the app's real component graph with the map, location and Firebase classes
 * shadowed. Every opened controller is recorded so tearDown can pause, stop and destroy it, and
 * the map shadow's static map is set before each test and cleared after. Each row is clicked and
 * the intent it starts is resolved against the manifest. Native graphics mode lets the screens be
 * drawn into PNG files under target. The last test signs in, drives the sensing location screen,
 * and waits for the backend to record an upload that carries the coordinates of the map's camera.
 */
package com.cyletec.sojotravel.feature.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.map.standin.ShadowSupportMapFragment;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationActivity;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestMenuActivity;
import com.cyletec.sojotravel.feature.license.OpenSourceLicenseActivity;
import com.cyletec.sojotravel.feature.widget.compound.NavigationSwitchEntryView;
import com.cyletec.standin.VibeBackendStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The developer tools as the program opens them (the app graph injects them; a release build offers
 * them from no menu): every row and switch shows its title (the booking row's screen's switches too),
 * every row opens a screen the manifest declares; the licences row shows the libraries' page from the
 * assets, the sensing test's location point uploads the point its map shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class,
                ShadowMapView.class, ShadowSupportMapFragment.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps"})
public class DeveloperToolsTest {
    // Seven row ids; every one must start an activity that the manifest declares.
    private static final int[] ROWS = {R.id.nav_item_booking, R.id.nav_item_bookmarks, R.id.nav_item_induce_data,
            R.id.nav_item_live_ticker, R.id.nav_item_new_assistance_debug, R.id.nav_item_open_source_licences,
            R.id.nav_item_push_notification};

    private final Application app = RuntimeEnvironment.getApplication();
    // Its map is installed into ShadowMapView, and the last test compares its camera target with
    // the uploaded point.
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    // Controllers of every screen opened in the test, in opening order.
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // A static field, so every MapView created during the test uses this map.
        ShadowMapView.map = map.map;
    }

    @After
    public void tearDown() {
        // Shuts down every opened screen first, then clears the static map so the next test does
        // not see this one's map, and finally closes the backend.
        screens.forEach(screen -> screen.pause().stop().destroy());
        ShadowMapView.map = null;
        backend().close();
    }

    // The intent may be null, as it is for DebugActivity. setup() creates, starts and resumes the
    // screen. awaitUi gets a condition that holds at once, so it returns after its first check.
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        AccountTestSteps.awaitUi(() -> true);
        return controller.get();
    }

    /** The screen the row opens, which the manifest declares. */
    private Intent opens(Activity screen, int row) {
        // Clicks the row, then takes the intent the click started from the shadow's queue of
        // started activities.
        screen.findViewById(row).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // With flags 0, an empty result means no manifest entry matches the intent, and the
        // failure message is the target class name.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(started, 0);
        assertFalse(started.getComponent().getClassName(), found.isEmpty());
        return started;
    }

    @Test
    public void everyRowAndSwitchHasItsTitleAndEveryRowOpensADeclaredScreen() throws Exception {
        // The SDK is awaited before any screen opens.
        AccountTestSteps.awaitSdk();
        DebugActivity tools = open(DebugActivity.class, null);
        // Draws the tools screen as it was laid out by setup().
        png(tools, "target/developer-tools.png");

        // The parent of the booking row is the list that holds all the rows, and each of its
        // children must show a title.
        titled((ViewGroup) tools.findViewById(R.id.nav_item_booking).getParent());
        // Each click leaves one started intent, which opens() consumes.
        for (int row : ROWS) {
            assertNotNull(opens(tools, row));
        }
        // the booking row's screen: its switches show their titles
        BookingDebugActivity booking = open(BookingDebugActivity.class, opens(tools, R.id.nav_item_booking));
        png(booking, "target/booking-debug.png");
        titled((ViewGroup) booking.findViewById(R.id.switch_disable_checking_distance).getParent());
        // a switch writes its preference: the driving licence feature
        NavigationSwitchEntryView licence = tools.findViewById(R.id.switch_show_driving_licence_feature);
        // The preference must flip from its current value, so the test holds whatever state the
        // switch starts in.
        boolean before = licence.isChecked();
        // The click goes to the inner s_view of the entry view.
        licence.findViewById(R.id.s_view).performClick();
        // Reads the value back through the core component's preferences repository, which shows
        // the click was written to the preference.
        assertEquals(!before, com.cyletec.core.dagger.CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app)
                .providePreferencesRepository().getEnableDrivingLicenceFeature());
    }

    @Test
    public void theLicencesRowShowsTheLibrariesPageOfTheAssets() throws Exception {
        AccountTestSteps.awaitSdk();
        DebugActivity tools = open(DebugActivity.class, null);

        OpenSourceLicenseActivity licences = open(OpenSourceLicenseActivity.class, opens(tools, R.id.nav_item_open_source_licences));

        // The WebView shadow records the last URL loaded, which must be the asset file.
        String page = shadowOf((WebView) licences.findViewById(R.id.wv_licenses)).getLastLoadedUrl();
        assertEquals("file:///android_asset/acknowledgements.html", page);
        // Reads the same asset directly; open throws if it is missing, and try-with-resources
        // closes the stream.
        try (InputStream in = app.getAssets().open("acknowledgements.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("Retrofit"));
            assertTrue(html.contains("Google Play services"));
        }
    }

    @Test
    public void theSensingTestsLocationPointUploadsThePointOfItsMap() throws Exception {
        AccountTestSteps.awaitSdk();
        // Signs in before any screen opens, so the later upload is made for a signed-in user.
        SdkTestStart.signIn(backend(), "+41790000131");
        DebugActivity tools = open(DebugActivity.class, null);
        // The induce-data row opens the sensing test menu, and its location-point row opens the
        // location screen.
        SensingTestMenuActivity menu = open(SensingTestMenuActivity.class, opens(tools, R.id.nav_item_induce_data));
        SensingTestLocationActivity location = open(SensingTestLocationActivity.class,
                opens(menu, R.id.nav_item_induce_location_point));

        // the map shows the main station; the screen reads the point from the map's camera
        TextView point = location.findViewById(R.id.tv_location_value);
        // Waits until the screen has filled in the point text, which it reads from the map.
        AccountTestSteps.awaitUi(() -> point.getText().length() > 0);
        // Draws the screen once the point is shown. The upload is then triggered through the
        // toolbar menu's action for menu_upload, not through a view click.
        png(location, "target/sensing-location.png");
        ((Toolbar) location.findViewById(R.id.tb_debug)).getMenu().performIdentifierAction(R.id.menu_upload, 0);

        // Waits until some recorded sensor-data body contains the camera target's latitude and
        // longitude, each written with Java's default double-to-string form after its JSON key.
        AccountTestSteps.awaitUi(() -> backend().sensorData().stream().anyMatch(body ->
                body.contains("\"latitude\":" + map.camera.target.latitude) && body.contains("\"longitude\":" + map.camera.target.longitude)));
    }

    private static VibeBackendStandIn backend() {
        // The same backend object that StartTestApplication keeps in its static field "backend".
        return ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    }

    /** Every row of the list shows its title. */
    private static void titled(ViewGroup list) {
        // Every direct child of the list must contain a ctv_nav_title view; a child without one
        // makes findViewById return null, and the test then fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.ctv_nav_title);
            assertEquals(View.VISIBLE, title.getVisibility());
            assertFalse(title.getText().toString().isEmpty());
        }
    }

    /** Draws the screen's window at its own size into the PNG file. */
    private static void png(Activity screen, String path) throws Exception {
        View window = screen.getWindow().getDecorView();
        // Uses the decor view's current size, so the screen must already be laid out; a zero width
        // or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn here only because the class runs in native graphics mode.
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
