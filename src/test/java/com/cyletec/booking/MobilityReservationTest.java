/*
 * Robolectric tests that start MainActivity, create car reservations through the app's
 * UpstreamClient, and drive notifications, taps and dialogs on the main looper. The static helpers
 * call and get turn callback-based and Single-based results into plain return values by polling
 * with SdkTestStart.await. Both rethrow a failure as an AssertionError. notified, tap and sheet
 * build on these to reach a screen from a worker's notification. setUp installs this test's map
 * into the static ShadowMapView.map. tearDown clears it, stops StartTestApplication.booking and
 * closes the backend held in a static field of StartTestApplication.
 */
package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.feature.booking.reservation.MobilityFormatter;
import com.cyletec.booking.feature.booking.reservation.dialog.ReservationConfirmDialog;
import com.cyletec.booking.feature.booking.reservation.notification.MobilityNotifyWorker;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilitySheetsTest;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.utils.api.CoreApiCallback;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Two car reservations and their notifications as the user meets them on the main screen (the app's
 * start with the booking backend as a stand-in): the reminder of the later one opens its detail sheet
 * with its own times, where it is cancelled after confirming; the start notification of the earlier
 * one shows where to return the car and until when. Two confirmations shown together each keep their
 * own times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps", "com.google.firebase.iid"})
public class MobilityReservationTest {
    // Robolectric's application for the running test: its shadow records granted permissions and
    // started activities, and it supplies the notification service read in notified.
    private final Application app = RuntimeEnvironment.getApplication();
    // Its map object is installed into the static ShadowMapView.map in setUp, before any activity
    // is built.
    private final GoogleMapStandIn map = new GoogleMapStandIn();

    @Before
    public void setUp() {
        // A static field shared by every test using ShadowMapView, hence reset to null in
        // tearDown.
        ShadowMapView.map = map.map;
        map.reportsLoaded = true;
    }

    @After
    public void tearDown() {
        ShadowMapView.map = null;
        // The backend is reached by reflection through a static field of StartTestApplication, so
        // these cleanups act on state shared by every test class that runs on that application.
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    // Passes a callback that stores either the success value or the throwable in one reference,
    // then polls until that reference is non-null. A success value of null therefore never ends
    // the wait. SharedVehicleRideTest uses this helper too, to save a payment option.
    static <T> T call(java.util.function.Consumer<CoreApiCallback<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new CoreApiCallback<T>() {
            @Override public void onSuccess(T t) { result.set(t); }
            @Override public void onError(Throwable throwable) { result.set(throwable); }
        });
        SdkTestStart.await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result.get());
        }
        // A success value that is itself a Throwable would already have been reported as a failure
        // by the check above.
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** The value of a Single whose result comes back on the main thread (the looper runs meanwhile). */
    static <T> T get(io.reactivex.Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Both consumers write into the same reference, so whichever of success or error arrives
        // decides the outcome, just as in call.
        single.subscribe(result::set, result::set);
        SdkTestStart.await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    // Pickup and return station are the same, and the payment alias and car class are fixed. Times
    // go out as ISO-8601 text from Instant.toString, for example now plus 7200 seconds for the
    // earlier start. The returned order id later feeds the worker's input data and the cancel
    // check.
    private static String reserve(UpstreamClient client, String station, Instant start, Instant end) {
        MobilityReservationResponse reserved = call(cb -> client.createReservation(new MobilityReservationRequest("111", "alias-4",
                start.toString(), end.toString(), "compact", station, station, MobilityTransmission.AUTOMATIC), cb));
        return reserved.getOrderId();
    }

    /** The notification the reservation's worker (as the app's WorkManager runs it) posts. */
    private Notification notified(Class<? extends MobilityNotifyWorker> worker, String orderId) throws Exception {
        // Clearing first makes the exactly-one assertion see only what this worker posts;
        // otherwise the reminder from the first call would still be listed when the start worker
        // runs.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        BookingFlowScreensTest.work(worker, MobilityNotifyWorker.Companion.createData(orderId));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Taps the notification: its receiver starts the screen for it, whose intent is returned. */
    private Intent tap(Notification notification) throws Exception {
        // Sends the PendingIntent as a tap would, then idles the main looper so what it triggers
        // runs before the next started activity is read.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The resolved intent must target MainActivity; callers deliver it with newIntent to the
        // already running activity instead of building a new one.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return opened;
    }

    /** The sheet the now screen shows. */
    private static Fragment sheet(MainActivity main) {
        // Returns null while the bottom sheet host is not attached yet, which keeps awaitUi
        // polling.
        for (Fragment child : main.getNowFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof NowNavGraphBottomSheetFragment) {
                return ((NowNavGraphBottomSheetFragment) child).getCurrentBottomFragment();
            }
        }
        return null;
    }

    // Advances the main looper's clock by the given time, running tasks that come due within it.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aReminderOpensItsReservationWhichIsCancelledAndTheOtherOnesStartShowsItsReturn() throws Exception {
        // Waits until the booking backend is ready before any screen is built.
        AccountTestSteps.awaitBookingBackend(StartTestApplication.booking);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app.getPackageName() + ".main_activity")).setup();
        // Lets delayed startup work on the main looper run before the test acts.
        idle(3000);

        // a car reserved at station-5 in two hours, then one at station-9 in five hours
        UpstreamClient client = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).provideUpstreamClient();
        // Truncated to whole seconds so the times sent as text and the Dates built later from the
        // same now stand for identical instants.
        Instant now = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        String earlier = reserve(client, "station-5", now.plusSeconds(2 * 3600), now.plusSeconds(3 * 3600));
        String later = reserve(client, "station-9", now.plusSeconds(5 * 3600), now.plusSeconds(7 * 3600));
        // Waits for the client to list both reservations before the workers run.
        SdkTestStart.await(() -> client.getMachine().getReservations().size() == 2);

        // the reminder of the later reservation opens its detail on the main screen, with its own times
        // (not those of the earlier one, which the main screen's nudge shows)
        Notification reminder = notified(MobilityNotifyWorker.UpcomingReservation.class, later);
        assertEquals("Your reservation starts soon", reminder.extras.getString(Notification.EXTRA_TITLE));
        main.newIntent(tap(reminder));
        AccountTestSteps.awaitUi(() -> sheet(main.get()) instanceof MobilityReservationDetailFragment);
        Fragment sheet = sheet(main.get());
        RecyclerView rows = sheet.requireView().findViewById(R.id.rcv_reservation_detail);
        // Four rows show the detail data has loaded before the period text is read.
        SdkTestStart.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        Date start = Date.from(now.plusSeconds(5 * 3600));
        Date end = Date.from(now.plusSeconds(7 * 3600));
        // Expected text comes from the same formatter applied to the later window, 5 h to 7 h
        // after now. The earlier window, 2 h to 3 h, would give a different string.
        Pair<String, String> period = MobilityFormatter.INSTANCE.formatDatePeriod(start, end, true);
        assertEquals(period.getFirst() + " - " + period.getSecond(),
                ((TextView) sheet.requireView().findViewById(R.id.tv_reservation_period)).getText().toString());

        // cancelled after confirming
        sheet.requireView().findViewById(R.id.btn_cancel_reservation).performClick();
        // Gives the confirmation dialog time to appear before the latest dialog is fetched.
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Checks both the backend's order state and the client's list, which drops from 2
        // reservations to 1.
        SdkTestStart.await(() -> "CANCELED".equals(StartTestApplication.booking.order(later).get("state").getAsString()));
        SdkTestStart.await(() -> client.getMachine().getReservations().size() == 1);

        // the earlier one starts: its notification's tap shows where to return the car, and until when
        Notification begun = notified(MobilityNotifyWorker.StartedReservation.class, earlier);
        assertEquals("Your reservation has started", begun.extras.getString(Notification.EXTRA_TITLE));
        main.newIntent(tap(begun));
        NowFragment nowScreen = main.get().getNowFragment();
        // The dialog is added only after the new intent is handled, so it is awaited by tag on the
        // now fragment's child manager.
        AccountTestSteps.awaitUi(() -> nowScreen.getChildFragmentManager().findFragmentByTag("ReservationStartDialog") != null);
        DialogFragment started = (DialogFragment) nowScreen.getChildFragmentManager().findFragmentByTag("ReservationStartDialog");
        // Only the prefix is compared, since the deadline that follows it is formatted text.
        assertTrue(((TextView) started.requireView().findViewById(R.id.tv_return_vehicle)).getText().toString()
                .startsWith("Please return the vehicle to station-5 by "));
        // Takes the activity through its remaining lifecycle before tearDown stops the backend.
        main.pause().stop().destroy();
    }

    @Test
    public void twoConfirmationsOnTheMainScreenEachShowTheirOwnTimes() {
        AccountTestSteps.awaitBookingBackend(StartTestApplication.booking);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app.getPackageName() + ".main_activity")).setup();
        idle(3000);
        Instant now = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        // Two windows a day apart, 2 h to 3 h and 26 h to 29 h after now, so their end times
        // format differently.
        Date[][] windows = {{Date.from(now.plusSeconds(2 * 3600)), Date.from(now.plusSeconds(3 * 3600))},
                {Date.from(now.plusSeconds(26 * 3600)), Date.from(now.plusSeconds(29 * 3600))}};

        // the second is shown before the first one's view is built
        for (Date[] window : windows) {
            // Both shows happen before the looper idles, so the second dialog is added before the
            // first one's view is created.
            ReservationConfirmDialog.Companion.show(main.get().getSupportFragmentManager(), window[0], window[1]);
        }
        idle(100);

        // Copied into a new list before removeIf, so only the test's own list is filtered.
        List<Fragment> shown = new java.util.ArrayList<>(main.get().getSupportFragmentManager().getFragments());
        shown.removeIf(fragment -> !(fragment instanceof ReservationConfirmDialog));
        assertEquals(2, shown.size());
        // The fragments are expected in the order they were shown, pairing index i with
        // windows[i].
        for (int i = 0; i < 2; i++) {
            String times = ((TextView) shown.get(i).requireView().findViewById(R.id.tv_date_time)).getText().toString();
            // Only the second part of the formatted pair is compared, as the tail after " to ".
            assertTrue(times, times.endsWith(" to " + MobilityFormatter.INSTANCE.formatDateTime(windows[i][0], windows[i][1]).getSecond()));
        }
        main.pause().stop().destroy();
    }
}
