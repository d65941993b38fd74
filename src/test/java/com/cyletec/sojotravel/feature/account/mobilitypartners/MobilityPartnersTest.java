/*
 * Drives the mobility partner screens through Robolectric with the app's own dependency graph. The
 * main test registers a phone number with the SDK backend, marks the app authenticated, opts in to
 * two partners and books rides, two through the app's client and one for another user straight on
 * the booking backend. It then goes from the main screen's side menu to the partner list, the TIER
 * detail and its FAQ page, checking each started intent and the rows shown. The other two tests
 * build the list with nothing opted in, and the FAQ page directly, to check the empty state and a
 * mail link no app can handle. A map is handed to ShadowMapView's static field before the main
 * screen is built, and tearDown clears that field and closes the backend.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderActivity;
import com.cyletec.sojotravel.feature.account.ticketntrips.TicketAndTripsTest;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.UpstreamClient;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The mobility partners as a signed-in user opens them from the side menu of the main screen (the
 * app graph injects the screens): the partners the user opted in to are listed, a tap opens the
 * partner's page with the user's rides with that partner only (from the booking backend, a
 * stand-in), and its FAQ link opens the partner's page in the app; with no partner opted in the list
 * says it is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class, ShadowMapView.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps"})
public class MobilityPartnersTest {
    // One per test instance; its map object goes into ShadowMapView.map before MainActivity is
    // built.
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    // Null until a test builds the list, so tearDown destroys it only then; the mail-link test
    // never sets it.
    private ActivityController<MobilityPartnersActivity> partners;

    @After
    public void tearDown() {
        // A static field, cleared so the next test does not inherit this test's map.
        ShadowMapView.map = null;
        if (partners != null) {
            partners.pause().stop().destroy();
        }
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void aPartnerFromTheSideMenuShowsTheUsersRidesWithItAndOpensItsFaq() {
        Application app = RuntimeEnvironment.getApplication();
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app);
        // Runs the SMS sign-up against the backend held in a private static field of the test
        // application.
        AccountTestSteps.register(core.provideAuthenticationUseCase(),
                ReflectionHelpers.getStaticField(StartTestApplication.class, "backend"), "+41790000020");
        AppModeStatus.INSTANCE.updateAppMode(AppMode.AUTHENTICATED, true);
        // the user opted in to both partners and rode with TIER and another partner; another user rode with TIER too
        core.provideBookingPreferenceRepository().setHasOptedIn("TIER", true);
        // The second opted-in partner, which makes the list below hold two rows.
        core.provideBookingPreferenceRepository().setHasOptedIn("Mobility", true);
        // Waits until the SDK names the booking backend as its project URL, so the rides below
        // land where the screens read them.
        AccountTestSteps.awaitBookingBackend(StartTestApplication.booking);
        UpstreamClient client = core.provideUpstreamClient();
        // These rides go through the app's own UpstreamClient, so they belong to the account
        // registered above.
        TicketAndTripsTest.ride(client, "tier", "s-20");
        TicketAndTripsTest.ride(client, "carsharing", "car-20");
        // A ride for another user id, booked directly; the detail must leave it out, which is why
        // a single row is expected below.
        StartTestApplication.booking.ride("someone-else", "tier", "s-21");

        ShadowMapView.map = map.map;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app.getPackageName() + ".main_activity")).setup().get();
        // Position 2 is the providers entry of the side menu.
        AccountTestSteps.tapSideMenuEntry(main, 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MobilityPartnersActivity.class.getName(), started.getComponent().getClassName());
        partners = Robolectric.buildActivity(MobilityPartnersActivity.class, started).setup();

        RecyclerView list = partners.get().findViewById(R.id.recycler_view_mobility_partner);
        // One row per opted-in partner; the test waits until both are laid out.
        SdkTestStart.await(() -> list.getChildCount() == 2);
        // The row order is not fixed by the test, so the TIER row is picked by its text.
        View tier = AccountTestSteps.shows(list.getChildAt(0), "TIER") ? list.getChildAt(0) : list.getChildAt(1);
        tier.findViewById(R.id.nav_item_third_party).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProviderActivity.class.getName(), opened.getComponent().getClassName());
        ProviderActivity detail = Robolectric.buildActivity(ProviderActivity.class, opened).setup().get();
        assertEquals("TIER", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        // only the user's ride with TIER
        RecyclerView payments = detail.findViewById(R.id.rv_payments);
        // Runs the main looper until the payments list holds exactly one order row.
        AccountTestSteps.awaitUi(() -> TicketAndTripsTest.orderRows(payments).size() == 1);
        // Only the user's TIER ride remains: the carsharing ride and the other user's ride are
        // left out.
        assertEquals(Collections.singletonList("TIER"), TicketAndTripsTest.orderRows(payments));

        detail.findViewById(R.id.text_partner_faq).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager rather than read from its component.
        assertEquals(MobilityPartnerWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(faq, 0).activityInfo.name);
        MobilityPartnerWebViewActivity page = Robolectric.buildActivity(MobilityPartnerWebViewActivity.class, faq).setup().get();
        // The shadow's last loaded URL shows the partner's FAQ loads inside the app's WebView.
        assertEquals("https://tier.example/en/faq", shadowOf((WebView) page.findViewById(R.id.wv_content_faq)).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }

    @Test
    public void withNoPartnerOptedInTheListSaysItIsEmpty() {
        // Nothing was opted in during this test, so the list has no partners.
        partners = Robolectric.buildActivity(MobilityPartnersActivity.class).setup();

        SdkTestStart.await(() -> partners.get().findViewById(R.id.text_empty_list).getVisibility() == View.VISIBLE);
        // With an empty list the e-scooter header stays hidden.
        assertEquals(View.GONE, partners.get().findViewById(R.id.nav_eScooter_header).getVisibility());
    }

    @Test
    public void aMailLinkOnThePartnerPageWithNoMailAppKeepsThePageOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the page's intent from its screen bundle with a title and URL, without going
        // through the detail screen.
        Intent faq = new Intent(app, MobilityPartnerWebViewActivity.class)
                .putExtras(MobilityPartnerWebViewActivity.getScreenBundle("TIER", "https://tier.example/en/faq"));
        MobilityPartnerWebViewActivity page = Robolectric.buildActivity(MobilityPartnerWebViewActivity.class, faq).setup().get();
        WebView web = page.findViewById(R.id.wv_content_faq);
        // no app on the device handles mail links
        shadowOf(app).checkActivities(true);

        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // resolves; true here means the client took over the mail link instead of letting the
        // WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            // A main-frame GET with a user gesture, as a tap on the link would produce.
            @Override public Uri getUrl() { return Uri.parse("mailto:help@tier.example"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        // The page stays open after the mail link finds no app to handle it.
        assertFalse(page.isFinishing());
    }
}
