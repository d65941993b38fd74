package com.cyletec.sojotravel.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.feature.booking.receipt.ReceiptActivity;
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteDialogFragment;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.deeplink.DeepLinkActivity;
import com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity;
import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment;
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment;
import com.cyletec.sojotravel.feature.privacy.PrivacyAndLegalActivity;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;
import com.cyletec.upstream.model.MobilityReservationDetail;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderState;
import com.cyletec.upstream.model.UpstreamOrderType;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The main screen as the app opens it (its action, from the start or from a link): the now screen
 * with its map (the map view's stand-in), its side menu and the screens the menu leads to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class, ShadowPlaces.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api"})
public class MainScreenTest {

    private final GoogleMapStandIn map = new GoogleMapStandIn();

    @Before
    public void setUp() {
        ShadowMapView.map = map.map;
    }

    @After
    public void tearDown() {
        MainScreenStart.closeScreens();
        ShadowMapView.map = null;
        MainScreenStart.backend().close();
    }

    /** Runs the screen's frames for the time, drawing its window each frame (as a drawer slides). */
    private static void frames(Activity screen, long millis) {
        View window = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            MainScreenStart.frames(16);
            window.draw(canvas);
        }
    }

    /** The main screen opened with the intent, resumed and settled. */
    private static MainActivity open(Intent intent) {
        MainActivity main = MainScreenStart.track(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        MainScreenStart.frames(100);
        return main;
    }

    /**
     * The now screen of the main screen opened with the intent once its map has loaded: the location
     * permission granted before, the map zooms to its start and is loaded (things wait for that).
     */
    private NowFragment openWithLoadedMap(Intent intent) {
        map.reportsLoaded = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        NowFragment now = open(intent).getNowFragment();
        MainScreenStart.frames(3000);
        return now;
    }

    @Test
    public void theSideMenuShowsItsEntriesAndLeadsToTheirScreens() {
        MainActivity main = MainScreenStart.open(map);
        View now = main.getNowFragment().requireView();
        DrawerLayout drawer = now.findViewById(R.id.dl_now);

        now.findViewById(R.id.iv_menu).performClick();
        frames(main, 1000);

        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView menu = now.findViewById(R.id.nav_menu_list);
        RecyclerView footer = now.findViewById(R.id.nav_menu_footer);
        // account, tickets and trips, providers; support, legal (a release build has no settings entry)
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals(2, footer.getAdapter().getItemCount());

        // a footer entry opens its screen
        footer.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PrivacyAndLegalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the account entry goes through the now screen: not signed in, the sign-in requirement opens for it
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_entry).performClick();
        MainScreenStart.frames(100);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(RequiredLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(MenuTag.MY_ACCOUNT, login.getParcelableExtra("menu_tag"));
        // and the menu closes behind the new screen
        frames(main, 1500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aGeoLinkOpensTheMainScreenWithAPinAtItsPoint() throws Exception {
        StartTestApplication.maps.addAddress("1", "Bahnhofstrasse", "8001", "Zürich", 47.3769, 8.5417);
        MainScreenStart.acceptTerms();
        ActivityController<DeepLinkActivity> link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:47.3769,8.5417?z=14")));
        shadowOf(link.get()).setIsTaskRoot(true);
        Intent start = shadowOf(link.setup().get()).getNextStartedActivity();

        // the start checks the terms (after 2 s) and opens the main screen with the point
        NowFragment now = open(MainScreenStart.launch(start)).getNowFragment();

        // once the map is ready, the point is marked on it, the camera goes there and the pin's sheet opens at its address
        LatLng point = new LatLng(47.3769, 8.5417);
        NowNavGraphBottomSheetFragment sheet = (NowNavGraphBottomSheetFragment) now.getChildFragmentManager()
                .findFragmentById(R.id.fl_now_bottom_sheet);
        MainScreenStart.await(() -> sheet.getCurrentBottomFragment() instanceof DroppedInLocationFragment);
        assertTrue(map.shownMarkers().stream().anyMatch(marker -> point.equals(marker.position)));
        MainScreenStart.await(() -> point.equals(map.camera.target));
        TextView near = sheet.getCurrentBottomFragment().requireView().findViewById(R.id.tv_dropped_in_address);
        MainScreenStart.await(() -> near.getText().toString().startsWith("Near "));
        assertEquals("Near Bahnhofstrasse, Zürich", near.getText().toString());
        assertTrue(StartTestApplication.maps.received.toString(), StartTestApplication.maps.received.stream().anyMatch(r -> r.startsWith("/maps/api/geocode/json?latlng=47.3769%2C8.5417")));
    }

    @Test
    public void accessibilityTurnedOnAtTheFirstStartMarksThePlanJourneyButton() {
        NowFragment now = openWithLoadedMap(new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".main_activity"));
        // the first start offers the accessibility mode once the map has loaded
        DialogFragment offer = (DialogFragment) now.requireActivity().getSupportFragmentManager()
                .findFragmentByTag("TAG_ACCESSIBILITY_DIALOG");

        offer.requireView().findViewById(R.id.btn_turn_on_accessibility).performClick();
        MainScreenStart.frames(100);

        // the now screen tells the here-and-now sheet on top: its plan button shows the accessibility icon
        CharSequence plan = ((TextView) now.requireView().findViewById(R.id.tv_plan_journey)).getText();
        assertEquals(1, ((Spanned) plan).getSpans(0, plan.length(), ImageSpan.class).length);
    }

    @Test
    public void backFromTheReceiptWithAReplacementJourneyRecalculatesTheRouteToItsArrival() {
        Application app = RuntimeEnvironment.getApplication();
        MobilityReservationDetail detail = new Gson().fromJson("{\"providerId\":\"p\",\"startTime\":\"2026-12-15T08:00:00Z\","
                + "\"endTime\":\"2026-12-15T10:00:00Z\",\"vehicleCategoryId\":\"compact\",\"startStationName\":\"Zürich HB\"}",
                MobilityReservationDetail.class);
        UpstreamOrder order = new UpstreamOrder("order-9", UpstreamOrderState.PROCESSING, UpstreamOrderType.RESERVATION,
                null, null, null, "p", null, null, detail, null);
        String replacement = "{\"journey\":{\"arrivalPoi\":{\"lat\":46.9489,\"lon\":7.4378,\"name\":\"Bern\"}},"
                + "\"replacementJourneys\":[]}";
        Intent shown = new Intent(app, ReceiptActivity.class).putExtra(ReceiptActivity.KEY_ORDER, order)
                .putExtra(ReceiptActivity.KEY_IS_FROM_RIDING_ACTIVITY, true)
                .putExtra("replacement_journey_for_recalculate", replacement);
        ReceiptActivity receipt = MainScreenStart.track(Robolectric.buildActivity(ReceiptActivity.class, shown).setup()).get();

        // closing the receipt of a ride goes back to the main screen with the journey to replace
        receipt.findViewById(R.id.iv_close).performClick();
        MainActivity main = open(shadowOf(receipt).getNextStartedActivity());

        // which opens the journey planner recalculating the route from here to the journey's arrival
        assertEquals(MainPage.JOURNEY_PLANNER, main.getCurrentFragmentId());
        PlacesSearchFragment planner = (PlacesSearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        DialogFragment recalculating = (DialogFragment) planner.getChildFragmentManager()
                .findFragmentByTag(RecalculatingRouteDialogFragment.class.getSimpleName());
        String to = ((TextView) recalculating.requireView().findViewById(R.id.tv_recalculate_to)).getText().toString();
        assertTrue(to, to.endsWith(" Bern"));
    }
}
