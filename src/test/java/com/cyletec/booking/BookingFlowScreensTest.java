package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.cyletec.booking.feature.booking.BookingViewModel;
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel;
import com.cyletec.booking.feature.booking.reservation.notification.MobilityLocalNotification;
import com.cyletec.booking.feature.booking.reservation.notification.MobilityNotifyWorker;
import com.cyletec.booking.feature.booking.riding.RidingActivity;
import com.cyletec.booking.feature.booking.subscription.SubscriptionActivity;
import com.cyletec.booking.feature.booking.tc.BookingTCActivity;
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity;
import com.cyletec.booking.feature.booking.scanqr.EnterCodeFragment;
import com.cyletec.booking.feature.booking.scanqr.ScanQRCodeActivity;
import com.cyletec.booking.receiver.MobilityEventsReceiver;
import com.cyletec.dashboard.standin.ShadowCameraSource;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.vibeclient.transit.model.GeoJson;
import com.cyletec.core.widget.OnboardingItemView;
import com.cyletec.drivinglicence.standin.ShadowDrivingLicenceActivity;
import com.cyletec.drivinglicence.view.DrivingLicenceActivity;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.MainApplication;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest;
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.upstream.model.UpstreamLocation;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import com.elravex.PXLBeamOnBoard.ShadowPXLBeamWrapper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The booking flow's screens, the riding screen, the reservation notification worker and the
 * notification receiver, as the app starts them: injected by the app graph, with the core graph's
 * booking client on the booking backend (a stand-in, made the SDK's booking project URL).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class,
                ShadowDrivingLicenceActivity.class, ShadowPXLBeamWrapper.class, ShadowCameraSource.class,
                ShadowCameraSource.Builder.class, ShadowCameraSource.Reader.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps", "com.elravex.PXLBeamOnBoard", "com.google.android.gms.vision"})
public class BookingFlowScreensTest {

    /** The app's start, with the booking backend stand-in as the booking service the SDK's config names. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    // The fake map whose GoogleMap setUp hands to ShadowMapView, so any screen with a map view
    // draws on it.
    private final GoogleMapStandIn map = new GoogleMapStandIn();

    @Before
    public void setUp() {
        // ShadowMapView.map is static, so it is set before any screen opens and nulled in
        // tearDown, which keeps it from leaking into the next test.
        ShadowMapView.map = map.map;
    }

    @After
    public void tearDown() {
        // Every controller opened by a test is taken back through pause, stop and destroy, the
        // reverse of setup().
        screens.forEach(screen -> screen.pause().stop().destroy());
        ((UpstreamOrderStateMachineImpl) client().getMachine()).stop();
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        ShadowMapView.map = null;
        // The SDK backend sits in a static field of StartTestApplication, so it is reached by
        // reflection and closed last.
        VibeBackendStandIn sdk = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        sdk.close();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static CoreComponent core() {
        return ((MainApplication) app()).provideCoreComponent();
    }

    private static UpstreamClient client() {
        // The client is looked up in the core graph on every call, the same graph from which the
        // app injects its screens.
        return core().provideUpstreamClient();
    }

    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        // setup() takes the activity through create, start and resume with a visible window, so
        // its views and observers are live when the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // The controller is recorded so that tearDown can close the screen even if the test fails.
        screens.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(new Intent(app(), screen), screen);
    }

    /** The view model the screen gets from the app graph's factory (the booking ones are shared). */
    private static <VM extends ViewModel> VM viewModel(FragmentActivity screen, Class<VM> type) {
        // Reads the screen's private injected "factory" field; because ViewModelProviders.of is
        // scoped to this activity, the call returns the same instance the screen itself uses.
        FeatureModuleViewModelFactory factory = ReflectionHelpers.getField(screen, "factory");
        return ViewModelProviders.of(screen, factory).get(type);
    }

    /** The provider the user picked on the map (the station screens set it on the shared view model). */
    private static UpstreamProviderInfo pick(FragmentActivity screen, String providerId) {
        BookingViewModel booking = viewModel(screen, BookingViewModel.class);
        // Setting the provider id makes the view model load that provider; loading is
        // asynchronous, so the cast below happens only after a Success value has arrived.
        booking.getProviderId().setValue(providerId);
        SdkTestStart.await(() -> booking.getProvider().getValue() instanceof ApiResult.Success);
        return ((ApiResult.Success<UpstreamProviderInfo>) booking.getProvider().getValue()).getData();
    }

    private static String nextScreen() {
        // Robolectric removes the intent it returns from its queue, so each call yields the next
        // started activity, or null once none is left.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static List<String> links(TextView view) {
        // The cast requires the view to hold styled text; a plain String would throw
        // ClassCastException here.
        Spanned text = (Spanned) view.getText();
        List<String> urls = new ArrayList<>();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            // Each link is written as "shown text -> URL", so both the label and the target are
            // checked.
            urls.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + " -> " + span.getURL());
        }
        return urls;
    }

    private static <T> T call(java.util.function.Consumer<com.cyletec.utils.api.CoreApiCallback<T>> call) {
        // Reuses MobilityReservationTest's helper, which takes a consumer that issues a
        // CoreApiCallback-based request and returns the callback's result.
        return MobilityReservationTest.call(call);
    }

    @Test
    public void termsScreenShowsTheProvidersOptInsAndAcceptingThemLeadsToTheAccountData() {
        BookingTCActivity terms = open(BookingTCActivity.class);
        // The provider id "tier" loads the provider whose texts and links the assertions below
        // expect.
        pick(terms, "tier");

        assertEquals("Terms", ((OnboardingItemView) terms.findViewById(R.id.term_item_swisspass)).getTitle());
        assertEquals("Location", ((OnboardingItemView) terms.findViewById(R.id.term_item_location)).getTitle());
        assertEquals("Your ride data goes to the provider only.",
                ((OnboardingItemView) terms.findViewById(R.id.term_item_privacy)).getDescription().toString());
        // Compared as sets, so the order in which the spans are stored does not matter, only which
        // labels and URLs appear.
        assertEquals(new HashSet<>(Arrays.asList("terms and conditions -> https://tier.example/en/terms",
                "privacy policy -> https://tier.example/en/privacy")),
                new HashSet<>(links(terms.findViewById(R.id.text_accept_terms))));

        Button accept = terms.findViewById(R.id.button_accept_terms);
        ((CheckBox) terms.findViewById(R.id.checkbox_term)).setChecked(true);
        // The box is checked before this assertion, so it shows the button enabled with consent
        // given.
        assertTrue(accept.isEnabled());
        accept.performClick();
        // Accepting completes asynchronously; the screen finishing marks the point where the next
        // screen has been started.
        SdkTestStart.await(terms::isFinishing);

        assertEquals(BookingUserInfoActivity.class.getName(), nextScreen());
        // The opt-in is stored under "TIER" in upper case, although the screen was given "tier".
        assertTrue(core().provideBookingPreferenceRepository().hasOptedIn("TIER"));
    }

    @Test
    public void subscriptionScreenLeadsToTheAccountDataOnceThePartnershipExists() {
        SubscriptionActivity subscription = open(SubscriptionActivity.class);
        // The car-sharing provider is picked on BookingViewModel and also handed to
        // MobilityViewModel, since this screen's accept step reads it from there.
        UpstreamProviderInfo carSharing = pick(subscription, "111");
        viewModel(subscription, MobilityViewModel.class).setProvider(carSharing);

        assertEquals(Collections.singletonList("Click & Drive subscription -> https://carsharing.example/en/subscription"),
                links(((OnboardingItemView) subscription.findViewById(R.id.term_item_swisspass)).findViewById(R.id.tv_description)));
        assertEquals(Collections.singletonList("terms and conditions -> https://carsharing.example/en/terms"),
                links(subscription.findViewById(R.id.text_accept_terms)));

        // without a partnership at the provider the screen stays
        ((CheckBox) subscription.findViewById(R.id.checkbox_term)).setChecked(true);
        subscription.findViewById(R.id.button_accept_terms).performClick();
        SdkTestStart.await(() -> StartTestApplication.booking.requests().contains("GET /partnerships/111"));
        // The Error on the accept-term LiveData shows the lookup failed, and the null next screen
        // below shows the user stayed on this screen.
        SdkTestStart.await(() -> viewModel(subscription, MobilityViewModel.class).getAcceptTerm().getValue() instanceof ApiResult.Error);
        assertNull(nextScreen());

        StartTestApplication.booking.addPartnership("111");
        subscription.findViewById(R.id.button_accept_terms).performClick();
        SdkTestStart.await(subscription::isFinishing);
        assertEquals(BookingUserInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void accountDataScreenListsTheCardsAndAsksForTheDrivingLicenceTheProviderChecks() {
        // A card is stored through the client before the screen opens, so the payment list must
        // show exactly this one entry.
        UpstreamPaymentOption card = new UpstreamPaymentOption("alias-3", "4242 xxxx 0003", "VIS", 2030, 12, true);
        BookingFlowScreensTest.<UpstreamPaymentOption>call(cb -> client().createPaymentOption(card, cb));

        BookingUserInfoActivity account = open(BookingUserInfoActivity.class);
        pick(account, "111");

        RecyclerView cards = account.findViewById(R.id.rcv_payment_methods);
        // The list fills asynchronously from the backend, so the test waits for the adapter count
        // instead of reading it at once.
        SdkTestStart.await(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, account.findViewById(R.id.cl_driving_license).getVisibility());
        Button licence = account.findViewById(R.id.btn_add_driving_license);
        SdkTestStart.await(() -> StartTestApplication.booking.requests().contains("GET /driving-license"));
        SdkTestStart.await(() -> licence.getText().toString().equals(account.getString(R.string.booking_complete_account_add_driving_licence)));

        licence.performClick();
        // The tap must start DrivingLicenceActivity for a result, which Robolectric records
        // separately from plain starts.
        assertEquals(DrivingLicenceActivity.class.getName(),
                shadowOf(account).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theScannerShowsTheCodeTheCameraSeesAndATypedOneButNoBlankOne() {
        // The permission is granted before the screen opens, so the scanner starts its camera path
        // rather than asking for permission.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        ScanQRCodeActivity scan = open(ScanQRCodeActivity.class);
        TextView code = scan.findViewById(R.id.tv_barcode);

        // The camera shadow delivers this code to the preview view as if the camera had read it;
        // idling the looper applies the posted text update.
        ShadowCameraSource.show(scan.findViewById(R.id.qrcode), "TIER-4711");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ID TIER-4711", code.getText().toString());

        // typed by hand: a blank code keeps the dialog open, a code closes it and is shown
        scan.findViewById(R.id.btn_enter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment scanner = scan.getSupportFragmentManager().findFragmentById(R.id.container);
        // The scanner fragment sits in R.id.container, and the enter-code dialog is its first
        // child fragment once the looper has run.
        EnterCodeFragment entry = (EnterCodeFragment) scanner.getChildFragmentManager().getFragments().get(0);
        entry.requireView().findViewById(R.id.btn_unlock).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the field still blank the unlock tap leaves the dialog attached.
        assertTrue(entry.isAdded());
        ((TextView) entry.requireView().findViewById(R.id.edt_code)).setText("TIER-0815");
        entry.requireView().findViewById(R.id.btn_unlock).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ID TIER-0815", code.getText().toString());
        // After a valid code the dialog is dismissed, so the scanner fragment has no child
        // fragments left.
        assertTrue(scanner.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theScannerTurnedWithTheDeviceIsThereOnce() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<ScanQRCodeActivity> controller = Robolectric.buildActivity(ScanQRCodeActivity.class,
                new Intent(app(), ScanQRCodeActivity.class)).setup();
        screens.add(controller);
        // recreate() destroys and rebuilds the activity as a configuration change does; exactly
        // one fragment afterwards shows that the restored scanner was not added a second time.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void ridingScreenShowsTheRunningRentalAndClosesWhenItEnds() {
        UpstreamStartRentalResponse started = call(cb -> client().startRental(new UpstreamStartRentalRequest.Builder("tier", "car-5")
                .location(new UpstreamLocation(47.37, 8.54)).build(), cb));
        // The riding screen reads the order the state machine is monitoring, so the test waits for
        // the started rental to reach the machine first.
        SdkTestStart.await(() -> client().getMachine().getMonitoringOrder() != null);

        RidingActivity riding = open(RidingActivity.class);
        // the top bar takes the provider's colour; the ride's time counts up
        SdkTestStart.await(() -> riding.findViewById(R.id.layout_top_bar).getBackground() instanceof ColorDrawable);
        // 0xFF2D327D is an opaque ARGB colour (alpha FF), which the top bar's ColorDrawable must
        // report once the provider is loaded.
        assertEquals(0xFF2D327D, ((ColorDrawable) riding.findViewById(R.id.layout_top_bar).getBackground()).getColor());
        TextView time = riding.findViewById(R.id.tv_count_up);
        // The count-up text starts empty and is filled by the running timer, so the test waits for
        // the first tick.
        SdkTestStart.await(() -> time.getText().length() > 0);
        // Back does not leave the ride: it opens the end-ride screen
        riding.onBackPressed();
        assertEquals(com.cyletec.booking.feature.booking.endride.EndRideActivity.class.getName(), nextScreen());

        // Ending the rental through the client, not through the screen, shows that the riding
        // screen closes on its own when the order ends.
        BookingFlowScreensTest.<UpstreamOrder>call(cb -> client().endRental(started.getOrderId(), new UpstreamEndRentalRequest(new UpstreamLocation(47.38, 8.54)), cb));
        SdkTestStart.await(riding::isFinishing);
        assertTrue(riding.isFinishing());
    }

    private static MobilityReservationResponse reserve(Instant start) {
        // Instant.toString gives ISO-8601 UTC strings; the window ends 7200 s = 2 hours after the
        // start, for provider 111 with the card alias alias-3.
        return call(cb -> client().createReservation(new MobilityReservationRequest("111", "alias-3",
                start.toString(), start.plusSeconds(7200).toString(), "compact", "station-4", null,
                MobilityTransmission.AUTOMATIC), cb));
    }

    /** The workers' factory as the app's WorkManager configuration has it. */
    private static WorkerFactory workerFactory() {
        // The application is cast to Configuration.Provider, so the factory is the one the app's
        // own WorkManager configuration supplies.
        return ((Configuration.Provider) app()).getWorkManagerConfiguration().getWorkerFactory();
    }

    private static ListenableWorker worker(Class<? extends ListenableWorker> worker, Data input) {
        // Parameters are assembled by hand: a random id, the given input, no tags, default runtime
        // extras, run attempt 0 and a new single-thread executor as the background executor, with
        // this factory passed along.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                null, workerFactory(), null, null);
        // If the app's factory returns null for a class, WorkManager's default fallback builds the
        // worker by reflection instead.
        return workerFactory().createWorkerWithDefaultFallback(app(), worker.getName(), parameters);
    }

    static ListenableWorker.Result work(Class<? extends ListenableWorker> worker, Data input) throws Exception {
        ListenableWorker created = worker(worker, input);
        java.util.concurrent.Future<ListenableWorker.Result> result = created.startWork();
        // startWork returns a future; the test waits for it to complete so that get() returns at
        // once instead of blocking.
        SdkTestStart.await(result::isDone);
        return result.get();
    }

    @Test
    public void reminderWorkerPostsTheReservationNotificationThatOpensItsDetail() throws Exception {
        // The reservation starts 5400 s = 90 minutes from now, so it is still upcoming when the
        // reminder runs.
        MobilityReservationResponse reservation = reserve(Instant.now().plusSeconds(5400));

        assertEquals(ListenableWorker.Result.success(), work(MobilityNotifyWorker.UpcomingReservation.class,
                MobilityNotifyWorker.Companion.createData(reservation.getOrderId())));

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app().getString(R.string.bookig_flow_mobility_reservation_notification_title),
                shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The saved intent behind the notification's PendingIntent must target the receiver with
        // the detail action and carry the same order id.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MobilityEventsReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals(MobilityLocalNotification.ACTION_SHOW_RESERVATION_DETAIL, tap.getAction());
        assertEquals(reservation.getOrderId(), MobilityLocalNotification.Companion.getOrder(tap).getOrderId());
    }

    @Test
    public void aWorkerWithoutItsReservationFailsAndPostsNothing() throws Exception {
        // Data.EMPTY carries no order id, so the end-of-reservation worker must report failure and
        // leave the notification list empty.
        assertEquals(ListenableWorker.Result.failure(), work(MobilityNotifyWorker.ReservationEnd.class, Data.EMPTY));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theBookingWorkerFactoryLeavesTheSdksWorkersToWorkManager() {
        // Each class must come back as an instance of itself, even with empty input, whether it is
        // the SDK's DelegatingWorker or the booking module's own worker.
        assertTrue(worker(com.cyletec.common.jobs.DelegatingWorker.class, Data.EMPTY) instanceof com.cyletec.common.jobs.DelegatingWorker);
        assertTrue(worker(MobilityNotifyWorker.NearlyEndReservation.class, Data.EMPTY) instanceof MobilityNotifyWorker.NearlyEndReservation);
    }

    private static void deliver(String action, UpstreamOrder order) {
        // An explicit broadcast to the receiver with the order attached; idling the main looper
        // then runs its onReceive before the test reads the result.
        app().sendBroadcast(new Intent(app(), MobilityEventsReceiver.class).setAction(action)
                .putExtra(MobilityLocalNotification.EXTRA_ORDER, order));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startedReservationNotificationOpensTheRidingScreenDuringARide() {
        BookingFlowScreensTest.<UpstreamStartRentalResponse>call(cb -> client().startRental(new UpstreamStartRentalRequest.Builder("carsharing", "car-6")
                .location(new UpstreamLocation(47.37, 8.54)).build(), cb));
        // A rental must be under monitoring for the reservation-start notification to route to the
        // riding screen.
        SdkTestStart.await(() -> client().getMachine().getMonitoringOrder() != null);
        // The reservation starts now and is fetched back as an UpstreamOrder, the type the
        // receiver expects in its extra.
        UpstreamOrder reservation = call(cb -> client().getOrder(reserve(Instant.now()).getOrderId(), cb));

        deliver(MobilityLocalNotification.ACTION_NOTIFICATION_SHOW_RESERVATION_START, reservation);

        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(RidingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MobilityLocalNotification.ACTION_NOTIFICATION_SHOW_RESERVATION_START, opened.getAction());
        // The riding screen receives the original action and the same order, so it can show the
        // reservation alongside the ride.
        assertEquals(reservation.getOrderId(), MobilityLocalNotification.Companion.getOrder(opened).getOrderId());
    }

    @Test
    public void withoutARideTheNotificationsGoToTheMainScreensActions() {
        UpstreamOrder reservation = call(cb -> client().getOrder(reserve(Instant.now()).getOrderId(), cb));

        deliver(MobilityLocalNotification.ACTION_NOTIFICATION_SHOW_RESERVATION_START, reservation);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        // With no ride running, the started intent names no component and carries only the action,
        // leaving it to whatever activity handles that action.
        assertNull(opened.getComponent());
        assertEquals(MobilityLocalNotification.ACTION_NOTIFICATION_SHOW_RESERVATION_START, opened.getAction());

        // the detail is opened as a screen while the app is not in the foreground
        deliver(MobilityLocalNotification.ACTION_SHOW_RESERVATION_DETAIL, reservation);
        opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MobilityLocalNotification.ACTION_SHOW_RESERVATION_DETAIL, opened.getAction());
        assertEquals(reservation.getOrderId(), MobilityLocalNotification.Companion.getOrder(opened).getOrderId());
    }

    @Test
    public void theZoneCardShowsOnlyInZonesWithRules() {
        RidingActivity riding = open(RidingActivity.class);
        com.cyletec.booking.feature.booking.riding.GeoFenceCardView card = riding.findViewById(R.id.geo_fence_card);

        // NO_PARKING is a zone with rules, so the card appears with the no-parking title; a null
        // type hides the card again.
        riding.onEnteredGeoFence(GeoJson.GeofenceType.NO_PARKING);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(riding.getString(R.string.zone_types_screen_no_parking_title), card.getTitle().toString());

        riding.onEnteredGeoFence(null);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void inTheForegroundTheThirtyMinuteWarningStaysInTheApp() {
        UpstreamOrder reservation = call(cb -> client().getOrder(reserve(Instant.now()).getOrderId(), cb));
        List<Intent> heard = new ArrayList<>();
        // The listener is registered under this test instance, which is the key that unregister
        // takes in finally; it returns Unit.INSTANCE because it is a Kotlin function.
        LocalBroadcastCenter.INSTANCE.registerForIntent(this, MobilityLocalNotification.ACTION_THIRTY_MIN_BEFORE_RESERVATION_ENDS, intent -> {
            heard.add(intent);
            return Unit.INSTANCE;
        });
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        try {
            deliver(MobilityLocalNotification.ACTION_THIRTY_MIN_BEFORE_RESERVATION_ENDS, reservation);
            SdkTestStart.await(() -> !heard.isEmpty());
            assertEquals(reservation.getOrderId(), MobilityLocalNotification.Companion.getOrder(heard.get(0)).getOrderId());
            // In the foreground the warning is sent only as a local broadcast, so no activity is
            // started.
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            LocalBroadcastCenter.INSTANCE.unregister(this);
        }
    }
}
