/*
 * Checks the tickets-and-trips screen under Robolectric and offers helpers that the
 * mobility-partner test reuses. ride takes a rental through the app's booking client, start then
 * end. call turns each callback into a blocking result or a thrown AssertionError. orderRows and
 * orderRow read the list only after rows has measured and laid it out, so its view holders exist.
 * The main test registers a user, takes two rides plus one for another user, opens the screen from
 * the side menu and follows the newest ride to its receipt. The other test shows the hidden
 * past-trips section with no rides.
 */
package com.cyletec.sojotravel.feature.account.ticketntrips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.feature.booking.receipt.ReceiptActivity;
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
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest;
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest;
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse;
import com.cyletec.upstream.model.UpstreamLocation;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.utils.api.CoreApiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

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
 * The tickets-and-trips screen as a registered user opens it from the side menu of the main screen
 * (the app graph injects it): the user's past rides from the booking backend (stand-in), and no one
 * else's, are listed and a tap opens the ride's receipt; with no past ride the past-trips section is
 * hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class, ShadowMapView.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps"})
public class TicketAndTripsTest {
    // Null until a test builds the screen; tearDown skips the lifecycle calls then.
    private ActivityController<TicketAndTripsActivity> controller;

    @After
    public void tearDown() {
        // Cleared so the map set by the first test does not reach later tests.
        ShadowMapView.map = null;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theUsersPastRidesAreListedFromTheSideMenuAndOpenTheirReceipt() {
        Application app = RuntimeEnvironment.getApplication();
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app);
        AccountTestSteps.register(core.provideAuthenticationUseCase(),
                ReflectionHelpers.getStaticField(StartTestApplication.class, "backend"), "+41790000021");
        AppModeStatus.INSTANCE.updateAppMode(AppMode.AUTHENTICATED, true);
        // two rides taken with the app's own booking client, once the SDK config names its backend;
        // another user's ride is not the user's
        AccountTestSteps.awaitBookingBackend(StartTestApplication.booking);
        UpstreamClient client = core.provideUpstreamClient();
        ride(client, "tier", "s-7");
        // The later ride's order id, which the receipt opened from the top row must carry.
        String finished = ride(client, "tier", "s-9");
        // Recorded directly on the booking backend under another user, so it must not appear among
        // the two rows.
        StartTestApplication.booking.ride("someone-else", "tier", "s-8");

        ShadowMapView.map = new GoogleMapStandIn().map;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app.getPackageName() + ".main_activity")).setup().get();
        // Entry 1 of the main screen's side menu opens this screen.
        AccountTestSteps.tapSideMenuEntry(main, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TicketAndTripsActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(TicketAndTripsActivity.class, started).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_payments);
        // Waits until the list is visible and two order rows are laid out, since the payments load
        // after setup.
        AccountTestSteps.awaitUi(() -> list.getVisibility() == View.VISIBLE && orderRows(list).size() == 2);
        assertEquals(Arrays.asList("TIER", "TIER"), orderRows(list));

        // the first row: the latest ride (newest first)
        orderRow(list, "TIER").performClick();
        Intent receipt = shadowOf(app).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt receives the order as a parcelable extra; its id matching the second ride
        // confirms the newest-first order.
        assertEquals(finished, ((UpstreamOrder) receipt.getParcelableExtra(ReceiptActivity.KEY_ORDER)).getOrderId());
    }

    @Test
    public void withNoPastRideThePastTripsSectionIsHidden() {
        // Built with no registration and no ride taken in this test, so the payment list has
        // nothing to show.
        controller = Robolectric.buildActivity(TicketAndTripsActivity.class).setup();

        SdkTestStart.await(() -> controller.get().findViewById(R.id.cl_header_past_trips).getVisibility() == View.GONE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.fl_payments).getVisibility());
    }

    /** A ride with the app's booking client: a rental of the vehicle, started and ended; its order id. */
    public static String ride(UpstreamClient client, String providerId, String vehicleId) {
        // Starts a rental of the vehicle at one location; call blocks until the callback answers,
        // so the order id is known before ending it.
        UpstreamStartRentalResponse started = call((request, cb) -> client.startRental(
                new UpstreamStartRentalRequest.Builder(providerId, vehicleId).location(new UpstreamLocation(47.37, 8.54)).build(), cb));
        // Ends the same order by its id at a second location; the ended order's id is what the
        // screens list and what the method returns.
        UpstreamOrder finished = call((request, cb) -> client.endRental(started.getOrderId(),
                new UpstreamEndRentalRequest(new UpstreamLocation(47.38, 8.54)), cb));
        return finished.getOrderId();
    }

    /** The order rows (view type 2 of the payment adapter) of the laid-out list, by their provider names. */
    public static List<String> orderRows(RecyclerView list) {
        // Provider names in adapter order, taken from rows, so header and other non-order rows are
        // left out.
        List<String> providers = new ArrayList<>();
        for (View row : rows(list)) {
            providers.add(((TextView) row.findViewById(R.id.text_provider_name)).getText().toString());
        }
        return providers;
    }

    // Returns the first laid-out order row whose provider name matches, or null if none does; with
    // two TIER rows that is the top one.
    private static View orderRow(RecyclerView list, String provider) {
        for (View row : rows(list)) {
            if (provider.equals(((TextView) row.findViewById(R.id.text_provider_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static List<View> rows(RecyclerView list) {
        // Measuring at exactly 1080 wide and at most 1920 high, then laying out, creates the view
        // holders; before that findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        // A missing adapter ends the loop at once and gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // The holder is null for positions not laid out within the 1920-pixel height, and
            // those positions are skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Only view type 2 is kept: for an adapter with a header at position 0 and orders at 1
            // and 2, the result is the item views of positions 1 and 2.
            if (list.getAdapter().getItemViewType(i) == 2 && holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    // The Void argument is always passed as null; it only gives the lambda a two-argument shape,
    // with the callback in second place.
    private static <T> T call(BiConsumer<Void, CoreApiCallback<T>> request) {
        // Typed Object rather than T so the one reference can hold either the value or the error.
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(null, new CoreApiCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onError(Throwable throwable) {
                result.set(throwable);
            }
        });
        // Polls until either callback has set the reference.
        SdkTestStart.await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            // An error fails the calling test, with the cause kept on the AssertionError.
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }
}
