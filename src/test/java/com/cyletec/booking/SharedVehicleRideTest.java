package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import ch.sbb.auth.Settings;
import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.standin.SignInStandIn;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.standin.SjmAuthStandIn;

import com.cyletec.booking.feature.booking.endride.EndRideActivity;
import com.cyletec.booking.feature.booking.receipt.ReceiptActivity;
import com.cyletec.booking.feature.booking.riding.RidingActivity;
import com.cyletec.booking.feature.booking.tc.BookingTCActivity;
import com.cyletec.booking.feature.booking.tutorial.TutorialActivity;
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity;
import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedVehicle;
import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity;
import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.model.UpstreamPaymentOption;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Booking a shared vehicle as a new user does it from the main screen (the app's start with the
 * booking backend, the sign-in service and the device's location as stand-ins): the user stands at
 * Zürich HB, taps a scooter 50 m away on the map, unlocks it, signs in when asked, accepts the
 * provider's terms, confirms the account data (a card is on the booking backend), reads the tutorial,
 * rides and ends the ride with a receipt; a scooter 450 m away is refused with the distance dialog, and
 * a second near one unlocks at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class,
                ShadowFirebaseInstanceId.class, ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps", "com.google.firebase.iid"})
public class SharedVehicleRideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    private SignInStandIn signIn;
    private SjmAuthStandIn sjm;

    @Before
    public void setUp() throws Exception {
        ShadowMapView.map = map.map;
        map.reportsLoaded = true;
        // the start's sign-in settings, pointed at the stand-ins; the booking backend accepts its tokens
        signIn = new SignInStandIn();
        signIn.addUser("anna", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\","
                + "\"contactEmail\":\"anna.muster@example.org\"}");
        Settings settings = SwissPassLoginClient.INSTANCE.getSettings();
        settings.setAuthorizeUrl(signIn.url("/authorize"));
        settings.setTokenUrl(signIn.url("/token"));
        settings.setRefreshTokenUrl(signIn.url("/token"));
        settings.setUserinfoUrl(signIn.url("/userinfo"));
        sjm = new SjmAuthStandIn();
        SjmEnvironment.setAuthUrlSetting(sjm.baseUrl());
        StartTestApplication.booking.requireToken(signIn::isAccessToken);
    }

    @After
    public void tearDown() {
        ShadowMapView.map = null;
        signIn.stop();
        sjm.stop();
        SjmEnvironment.setAuthUrlSetting(null);
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    /** Runs the main looper 20 ms of the clock at a time until the condition holds. */
    static void await(BooleanSupplier condition) {
        AccountTestSteps.awaitUi(condition);
    }

    /** The next start of this screen by the app (starts of other screens meanwhile are passed over). */
    static Intent awaitStarted(Class<? extends Activity> screen) {
        return AccountTestSteps.awaitStarted(screen);
    }

    /** The next screen of this class the app starts, created and resumed. */
    static <T extends Activity> T awaitScreen(Class<T> screen) {
        T shown = Robolectric.buildActivity(screen, awaitStarted(screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shown;
    }

    /** The device stands at the point (GPS fix). */
    private void standAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** A TIER e-scooter as the POI service answers it for the map's vehicle layer; its tariff is on the booking backend. */
    private static SharedVehicleLocation scooter(String id, double latitude, double longitude) {
        MobilityService tier = new MobilityService("tier", "tier", "TIER", null, 0xff0e1a50, null,
                null, null, null, null, null, null, null);
        Pricing pricing = new Pricing(1.0, null, null, null, null, 0.35,
                com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");
        StartTestApplication.booking.tariff("tier", id, 100, 35);
        SharedVehicle vehicle = new SharedVehicle(id, "tier", id, SharedVehicleCategory.E_SCOOTER, "Scooter " + id,
                null, null, null, null, 80, 15000, null, null, "ZH " + id, pricing, null, null, null, null, true, false, false);
        return new SharedVehicleLocation(latitude, longitude, "Scooter " + id, "Scooter " + id, "tier", id,
                VibePoiType.SHARED_VEHICLE_LOCATION, null, null, null, null, null, tier, vehicle);
    }

    /** Taps the vehicle's marker once it is on the map, and then unlock on the sheet it opens. */
    private void tapUnlock(NowFragment now, SharedVehicleLocation vehicle) {
        MainScreenStart.tapMarker(map, vehicle.getLat(), vehicle.getLon(), MarkerLayerZIndex.SHARED_LOCATION_STATION);
        NowNavGraphBottomSheetFragment sheet = (NowNavGraphBottomSheetFragment) now.getChildFragmentManager().findFragmentById(R.id.fl_now_bottom_sheet);
        await(() -> sheet.getCurrentBottomFragment() instanceof SharedVehicleFragment && sheet.getCurrentBottomFragment().isResumed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sheet.getCurrentBottomFragment().requireView().findViewById(R.id.btn_unlock).performClick();
    }

    @Test
    public void aNewUserSignsInRidesANearScooterIsRefusedAFarOneAndUnlocksTheNextAtOnce() throws Exception {
        // the app is in the foreground, with the location permission and a fix at Zürich HB
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        standAt(47.3769, 8.5417);
        // a scooter 50 m away, one 450 m away and another near one on the map
        SharedVehicleLocation near = scooter("s1", 47.37735, 8.5417);
        SharedVehicleLocation away = scooter("s2", 47.3810, 8.5417);
        SharedVehicleLocation next = scooter("s3", 47.3767, 8.5419);
        VibeBackendStandIn backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        backend.addPoi(near);
        backend.addPoi(away);
        backend.addPoi(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app.getPackageName() + ".main_activity")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        NowFragment now = main.getNowFragment();
        // the riding screen's map view has a map of its own
        ShadowMapView.map = new GoogleMapStandIn().map;

        // a scooter 50 m away: not signed in, the unlock asks for the requirements first
        tapUnlock(now, near);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthenticatedRequiredActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity requirements = Robolectric.buildActivity(AuthenticatedRequiredActivity.class, asked.intent).setup().get();
        requirements.findViewById(R.id.item_swisspass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountTestSteps.playBrowserSignIn("anna");
        await(requirements::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(requirements).getResultCode());

        // the card the user saved (the payment web flow's result) is on the booking backend
        UpstreamClient client = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).provideUpstreamClient();
        MobilityReservationTest.<UpstreamPaymentOption>call(cb -> client.createPaymentOption(
                new UpstreamPaymentOption("alias-7", "4242 xxxx 0007", "VIS", 2030, 12, true), cb));

        // signed in, the unlock goes on: the provider's terms
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        BookingTCActivity terms = awaitScreen(BookingTCActivity.class);
        assertFalse(terms.findViewById(R.id.button_accept_terms).isEnabled());
        ((CheckBox) terms.findViewById(R.id.checkbox_term)).setChecked(true);
        terms.findViewById(R.id.button_accept_terms).performClick();

        // the account data with the card, then the tutorial, whose continue starts the ride
        BookingUserInfoActivity account = awaitScreen(BookingUserInfoActivity.class);
        RecyclerView cards = account.findViewById(R.id.rcv_payment_methods);
        await(() -> cards.getAdapter().getItemCount() == 1);
        // the card and the personal details (with the contact e-mail) complete: Continue goes on
        await(account.findViewById(R.id.button_continue)::isEnabled);
        account.findViewById(R.id.button_continue).performClick();
        TutorialActivity tutorial = awaitScreen(TutorialActivity.class);
        assertEquals(2, ((RecyclerView) tutorial.findViewById(R.id.recycler_view_tutorial)).getAdapter().getItemCount());
        ((Toolbar) tutorial.findViewById(R.id.toolbar_tutorial).findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_tutorial_continue, 0);

        // riding s1 until the user ends the ride: the receipt shows its tariff's price (start and a minute)
        RidingActivity riding = awaitScreen(RidingActivity.class);
        assertEquals("s1", StartTestApplication.booking.body("POST /rentals/actions/start").getAsJsonObject().get("vehicleId").getAsString());
        TextView time = riding.findViewById(R.id.tv_count_up);
        await(() -> time.getText().length() > 0);
        riding.findViewById(R.id.btn_end_ride).performClick();
        awaitScreen(EndRideActivity.class).findViewById(R.id.btn_end_ride).performClick();
        ReceiptActivity receipt = awaitScreen(ReceiptActivity.class);
        assertEquals("CHF 1.35", ((TextView) receipt.findViewById(R.id.tv_fare)).getText().toString());
        await(riding::isFinishing);

        // a scooter 450 m away is too far to unlock
        tapUnlock(now, away);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AccountTestSteps.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.bookig_flow_distance_title)));
        ShadowDialog.getLatestDialog().dismiss();

        // the next near scooter: terms, account data and tutorial are done, the ride starts at once
        tapUnlock(now, next);
        awaitScreen(RidingActivity.class);
        assertEquals("s3", StartTestApplication.booking.body("POST /rentals/actions/start").getAsJsonObject().get("vehicleId").getAsString());
    }
}
