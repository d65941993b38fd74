package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.sbb.auth.standin.SignInStandIn;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.standin.SjmAuthStandIn;

import com.cyletec.booking.feature.booking.subscription.SubscriptionActivity;
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity;
import com.cyletec.booking.widget.HeaderWithActionView;
import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.drivinglicence.DrivingLicenceScreenTest;
import com.cyletec.drivinglicence.standin.ShadowDrivingLicenceActivity;
import com.cyletec.drivinglicence.view.DrivingLicenceActivity;
import com.cyletec.drivinglicence.view.intro.DrivingLicenceIntroFragment;
import com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerResultFragment;
import com.cyletec.drivinglicence.view.verification.DrivingLicenceVerificationFragment;
import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment;
import com.elravex.PXLBeamOnBoard.DataBlockList;
import com.elravex.PXLBeamOnBoard.ScannedDocumentStandIn;
import com.elravex.PXLBeamOnBoard.ShadowPXLBeamWrapper;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.MobilityStationStatus;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment;
import com.cyletec.sojotravel.feature.widget.nudge.MobilityReservationNudge;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.swisspass.SwissPassTestSteps;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.utils.api.CoreApiCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The car-sharing station sheet as a signed-in user with car sharing on meets it from the start: a tap on
 * the station's marker on the main screen's map opens it; it asks the booking backend (stand-in, through
 * the app's upstream client) which vehicles of the station are free in the next hours, lists them by
 * category and lists apart a category whose cars are all reserved then. Reserving a free category (the
 * user's card and partnership are on the booking backend) first opts the user in through the subscription
 * and account data screens, where the user adds the driving licence (scanner and face check stand-ins)
 * before Continue goes on, then goes through its pre-reservation sheet to the booking backend, whose
 * confirmation leads back to the main screen with the reservation's nudge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class, ShadowMapView.class,
                ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class, ShadowDrivingLicenceActivity.class, ShadowPXLBeamWrapper.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps", "com.elravex.PXLBeamOnBoard"})
public class MobilityStationSheetTest {
    private static final Pricing PER_MINUTE = new Pricing(null, null, null, null, null, 0.2,
            com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");
    private static final LatLng DEVICE = new LatLng(47.3769, 8.5417);
    private static final LatLng STATION = new LatLng(47.3779, 8.5403);

    private final GoogleMapStandIn map = new GoogleMapStandIn();
    private final CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication());
    private SignInStandIn signIn;
    private SjmAuthStandIn sjm;

    @After
    public void tearDown() {
        AppModeStatus.INSTANCE.updateAppMode(AppMode.BASIC, false);
        MainScreenStart.closeScreens();
        ShadowMapView.map = null;
        if (signIn != null) {
            signIn.stop();
            sjm.stop();
            SjmEnvironment.setAuthUrlSetting(null);
        }
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        MainScreenStart.backend().close();
    }

    private static <T> T call(Consumer<CoreApiCallback<T>> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new CoreApiCallback<T>() {
            @Override public void onSuccess(T value) { result.set(value); }
            @Override public void onError(Throwable error) { result.set(error); }
        });
        assertTrue(String.valueOf(CoreGraphStart.waitFor(result::get)), !(result.get() instanceof Throwable));
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** The fragment with the tag on the screen, at any depth, or null. */
    private static Fragment shown(FragmentManager screens, String tag) {
        Fragment found = screens.findFragmentByTag(tag);
        for (int i = 0; found == null && i < screens.getFragments().size(); i++) {
            found = shown(screens.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

    /**
     * A user signed in with the phone number, car sharing on; the station (service source id, name),
     * with its compact cars and its van, is on the map around the device.
     */
    private void carSharingUserNearAStation(String phone, String serviceId, String serviceName) {
        AccountTestSteps.register(core.provideAuthenticationUseCase(), MainScreenStart.backend(), phone);
        // signed in: the mode the login leaves the app in
        AppModeStatus.INSTANCE.updateAppMode(AppMode.AUTHENTICATED, false);
        // car sharing on, as the developer tools' booking screen switches it
        ActivityController<BookingDebugActivity> tools = Robolectric.buildActivity(BookingDebugActivity.class).setup();
        tools.get().findViewById(R.id.switch_toggle_mobility_car_sharing).findViewById(R.id.s_view).performClick();
        tools.pause().stop().destroy();
        StartTestApplication.booking.station("station-21", "Zürich HB", STATION.latitude, STATION.longitude);
        StartTestApplication.booking.parkVehicle(serviceId, "station-21", "Compact", "compact", "VW Polo ZH 1");
        StartTestApplication.booking.parkVehicle(serviceId, "station-21", "Compact", "compact", "VW Polo ZH 2");
        StartTestApplication.booking.parkVehicle(serviceId, "station-21", "Van", "van", "VW Transporter ZH 3");
        MobilityService service = new MobilityService(serviceId, serviceName, serviceName, null, 0xffcc0000, null,
                null, null, null, null, null, null, null);
        MobilityStationStatus status = new MobilityStationStatus(3, null, Arrays.asList(
                new TariffCategory("Compact", null, 2, 2, PER_MINUTE, null, null, null),
                new TariffCategory("Van", null, 1, 1, PER_MINUTE, null, null, null)), false, null);
        MainScreenStart.backend().addPoi(new MobilityStation(STATION.latitude, STATION.longitude, "Zürich HB", "HB", serviceName,
                "station-21", VibePoiType.MOBILITY_STATION, null, null, null, null, null, service, null, status));
        MainScreenStart.locateDevice(DEVICE.latitude, DEVICE.longitude);
    }

    /** Taps the station's marker once it is on the main screen's map and waits for the station's sheet. */
    private MobilityStationFragment tapStation(MainActivity main) {
        MainScreenStart.tapMarker(map, STATION.latitude, STATION.longitude, MarkerLayerZIndex.MOBILITY_STATION);
        MainScreenStart.await(() -> MainScreenStart.bottomSheet(main.getNowFragment()) instanceof MobilityStationFragment
                && MainScreenStart.bottomSheet(main.getNowFragment()).isResumed());
        return (MobilityStationFragment) MainScreenStart.bottomSheet(main.getNowFragment());
    }

    @Test
    public void theStationSheetListsTheFreeCarsAndApartTheReservedCategory() throws Exception {
        carSharingUserNearAStation("+41790000015", "111", "Mobility");
        // the only van is reserved from in an hour for an hour: within the sheet's first window (now to 3 hours later)
        MobilityReservationResponse reserved = call(cb -> core.provideUpstreamClient().createReservation(new MobilityReservationRequest("111",
                "alias-21", OffsetDateTime.now().plusHours(1).toString(), OffsetDateTime.now().plusHours(2).toString(),
                "van", "station-21", "station-21", MobilityTransmission.AUTOMATIC), cb));
        assertTrue(reserved.getOrderId() != null);

        MobilityStationFragment sheet = tapStation(MainScreenStart.open(map));

        RecyclerView available = sheet.requireView().findViewById(R.id.recycler_vehicle_details);
        RecyclerView unavailable = sheet.requireView().findViewById(R.id.rcv_unavailable_cars);
        CoreGraphStart.waitFor(() -> available.getAdapter().getItemCount() == 2 && unavailable.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.tv_available_car).getVisibility());
        assertEquals(View.VISIBLE, unavailable.getVisibility());
        assertTrue(StartTestApplication.booking.requests().contains("POST /availability-searches"));
    }

    /** The screen the app started, opened. */
    private static <T extends android.app.Activity> ActivityController<T> opened(Class<T> screen) {
        return MainScreenStart.track(Robolectric.buildActivity(screen, AccountTestSteps.awaitStarted(screen)).setup());
    }

    @Test
    public void aFreeCategoryIsReservedFromTheStationSheetAndItsNudgeShowsOnTheMainScreen() throws Exception {
        // the user signs in with SwissPass (of age, with a contact e-mail) and has a card and a partnership
        // with the car-sharing provider on the booking backend, but no driving licence and has not opted in in the app
        signIn = new SignInStandIn();
        signIn.addUser("anna", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\","
                + "\"contactEmail\":\"anna.muster@example.org\"}");
        sjm = new SjmAuthStandIn();
        AccountTestSteps.useSignInStandIns(signIn, sjm);
        SwissPassTestSteps.signInWithTheBrowser(RuntimeEnvironment.getApplication(), "anna");
        carSharingUserNearAStation("+41790000016", "111", "Mobility");
        UpstreamClient client = core.provideUpstreamClient();
        UpstreamPaymentOption card = call(cb -> client.createPaymentOption(
                new UpstreamPaymentOption("alias-16", "4242 xxxx 0016", "VIS", 2030, 12, true), cb));
        assertEquals("alias-16", card.getAliasCC());
        StartTestApplication.booking.addPartnership("111");

        ActivityController<MainActivity> mainScreen = MainScreenStart.start(map);
        MainActivity main = mainScreen.get();
        MobilityStationFragment sheet = tapStation(main);

        // the compact cars' row reserves: its pre-reservation sheet, whose reserve button books it
        RecyclerView available = sheet.requireView().findViewById(R.id.recycler_vehicle_details);
        View[] compact = new View[1];
        MainScreenStart.await(() -> {
            for (int i = 0; i < available.getChildCount(); i++) {
                if (AccountTestSteps.shows(available.getChildAt(i), "Compact")) {
                    compact[0] = available.getChildAt(i);
                }
            }
            return compact[0] != null;
        });
        String window = ((TextView) sheet.requireView().findViewById(R.id.tv_available_car)).getText().toString();
        compact[0].performClick();

        // not opted in yet: the subscription screen, whose Accept (ticked) leads to the account data, whose
        // Continue opts in and goes back to the station's pre-reservation
        ActivityController<SubscriptionActivity> subscription = opened(SubscriptionActivity.class);
        // covered, the main screen is stopped as the system does
        mainScreen.pause().stop();
        AccountTestSteps.savePng(subscription.get(), "carsharing-subscription");
        subscription.get().findViewById(R.id.checkbox_term).performClick();
        subscription.get().findViewById(R.id.button_accept_terms).performClick();
        ActivityController<BookingUserInfoActivity> account = opened(BookingUserInfoActivity.class);
        assertTrue(subscription.get().isFinishing());
        subscription.pause().stop().destroy();
        // card and personal details complete, the licence missing: Continue stays off
        View next = account.get().findViewById(R.id.button_continue);
        HeaderWithActionView payment = account.get().findViewById(R.id.v_payment_method_header);
        HeaderWithActionView details = account.get().findViewById(R.id.v_personal_details_header);
        Button addLicence = account.get().findViewById(R.id.btn_add_driving_license);
        String add = RuntimeEnvironment.getApplication().getString(com.cyletec.booking.R.string.booking_complete_account_add_driving_licence);
        MainScreenStart.await(() -> payment.getSuccess() && details.getSuccess() && add.contentEquals(addLicence.getText()));
        assertFalse(((HeaderWithActionView) account.get().findViewById(R.id.v_driving_license_header)).getSuccess());
        assertFalse(next.isEnabled());
        assertEquals(0.3f, next.getAlpha(), 0.001f);
        AccountTestSteps.savePng(account.get(), "carsharing-account");

        // the user adds the licence: scanned (the scanner's stand-in), face recorded and checked (stand-ins), saved
        addLicence.performClick();
        ShadowActivity.IntentForResult toLicence = shadowOf(account.get()).getNextStartedActivityForResult();
        assertEquals(DrivingLicenceActivity.class.getName(), toLicence.intent.getComponent().getClassName());
        ActivityController<DrivingLicenceActivity> licenceScreen = MainScreenStart.track(
                Robolectric.buildActivity(DrivingLicenceActivity.class, toLicence.intent).setup());
        account.pause().stop();
        addLicence(licenceScreen.get());
        licenceScreen.get().onBackPressed();
        assertTrue(licenceScreen.get().isFinishing());
        shadowOf(account.get()).receiveResult(toLicence.intent, shadowOf(licenceScreen.get()).getResultCode(),
                shadowOf(licenceScreen.get()).getResultIntent());
        account.restart().resume();
        licenceScreen.pause().stop().destroy();

        // with the licence all is complete: Continue opts in and goes back to the station's pre-reservation
        MainScreenStart.await(next::isEnabled);
        assertEquals(1f, next.getAlpha(), 0.001f);
        assertEquals("CH-778899", ((TextView) account.get().findViewById(R.id.tv_driving_license_id)).getText().toString());
        AccountTestSteps.savePng(account.get(), "carsharing-account-complete");
        next.performClick();
        MainScreenStart.await(account.get()::isFinishing);
        account.pause();
        mainScreen.restart().resume();
        account.stop().destroy();
        MainScreenStart.await(() -> MainScreenStart.bottomSheet(main.getNowFragment()) instanceof MobilityPreReservationFragment);
        View preReservation = MainScreenStart.bottomSheet(main.getNowFragment()).requireView();
        assertEquals("Compact", ((TextView) preReservation.findViewById(R.id.tv_vehicle_type)).getText().toString());
        // the same window's start time as on the station sheet
        assertEquals(firstTime(window), firstTime(((TextView) preReservation.findViewById(R.id.tv_period)).getText().toString()));
        // the sheet's window of three hours at 20 centimes a minute
        String price = ((TextView) preReservation.findViewById(R.id.tv_price_per_hour)).getText().toString();
        assertTrue(price, price.contains("36"));
        AccountTestSteps.savePng(main, "carsharing-pre-reservation");
        TextView reserve = preReservation.findViewById(R.id.tv_button_reserve);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.booking_flow_reserve_car), reserve.getText().toString());
        reserve.performClick();

        MainScreenStart.await(() -> StartTestApplication.booking.requests().contains("POST /reservations/actions/create"));
        JsonObject sent = StartTestApplication.booking.body("POST /reservations/actions/create").getAsJsonObject();
        assertEquals("station-21", sent.get("startProviderStationId").getAsString());
        assertEquals("compact", sent.get("vehicleCategoryId").getAsString());
        assertEquals("alias-16", sent.get("paymentAlias").getAsString());
        assertEquals("111", sent.get("providerId").getAsString());
        assertEquals(OffsetDateTime.parse(sent.get("startTime").getAsString()).plusHours(3).toInstant(),
                OffsetDateTime.parse(sent.get("endTime").getAsString()).toInstant());

        // back at here and now, the confirmation; closed, the reservation's nudge is on the main screen
        Fragment[] confirm = new Fragment[1];
        MainScreenStart.await(() -> (confirm[0] = shown(main.getSupportFragmentManager(), "ReservationConfirmDialog")) != null);
        ((DialogFragment) confirm[0]).requireDialog().findViewById(R.id.btn_close).performClick();
        MobilityReservationNudge nudge = main.getNowFragment().requireView().findViewById(R.id.nudge_mobility_reservation);
        MainScreenStart.await(() -> nudge.getVisibility() == View.VISIBLE);
        assertEquals("station-21", StartTestApplication.booking.order(nudge.getReservationId()).get("details").getAsJsonObject()
                .get("startProviderStationId").getAsString());

        // the nudge opens the reservation's detail
        nudge.performClick();
        MainScreenStart.await(() -> MainScreenStart.bottomSheet(main.getNowFragment()) instanceof MobilityReservationDetailFragment);
    }

    /**
     * On the licence screen: the intro's add (camera allowed), the scanner reads the user's licence,
     * verify, the face recorded, the scanning service's data use approved; the overview shows the saved licence.
     */
    private static void addLicence(DrivingLicenceActivity licence) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DrivingLicenceIntroFragment.REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS);
        MainScreenStart.await(() -> DrivingLicenceScreenTest.shown(licence) instanceof DrivingLicenceIntroFragment);
        Button add = DrivingLicenceScreenTest.shown(licence).requireView().findViewById(com.cyletec.drivinglicence.R.id.btn_add_new_license);
        MainScreenStart.await(add::isEnabled);
        add.performClick();
        MainScreenStart.await(() -> DrivingLicenceScreenTest.shown(licence) instanceof DrivingLicenceScannerFragment);
        licence.idRecognitionCompleted(DrivingLicenceScreenTest.licence("1990-01-31"));
        MainScreenStart.await(() -> DrivingLicenceScreenTest.shown(licence) instanceof DrivingLicenceScannerResultFragment
                && DrivingLicenceScreenTest.shown(licence).getView() != null);
        View verify = DrivingLicenceScreenTest.shown(licence).requireView().findViewById(com.cyletec.drivinglicence.R.id.btn_verify_license);
        MainScreenStart.await(verify::isEnabled);
        verify.performClick();
        MainScreenStart.await(() -> DrivingLicenceScreenTest.shown(licence) instanceof DrivingLicenceVideoCaptureFragment
                && DrivingLicenceScreenTest.shown(licence).getView() != null);
        DrivingLicenceScreenTest.shown(licence).requireView().findViewById(com.cyletec.drivinglicence.R.id.btn_start).performClick();
        DataBlockList video = new DataBlockList();
        video.add(4, "video.mp4", new byte[] {9, 10, 11});
        licence.faceCaptureCompleted(ScannedDocumentStandIn.result(0, new java.util.LinkedHashMap<>(), video, new java.util.ArrayList<>()));
        MainScreenStart.await(() -> DrivingLicenceScreenTest.shown(licence) instanceof DrivingLicenceVerificationFragment);
        Fragment verifying = DrivingLicenceScreenTest.shown(licence);
        MainScreenStart.await(() -> {
            Fragment training = verifying.getChildFragmentManager().findFragmentByTag("TrainingDialogFragment");
            return training != null && training.getView() != null;
        });
        verifying.getChildFragmentManager().findFragmentByTag("TrainingDialogFragment").requireView()
                .findViewById(com.cyletec.drivinglicence.R.id.btn_approve).performClick();
        MainScreenStart.await(() -> DrivingLicenceScreenTest.shown(licence) instanceof DrivingLicenceOverviewFragment);
    }

    /** The first time of day (as "08:00") in the text. */
    private static String firstTime(String text) {
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("\\d{1,2}:\\d{2}").matcher(text);
        assertTrue(text, time.find());
        return time.group();
    }
}
