package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyletec.booking.feature.booking.receipt.ReceiptActivity;
import com.cyletec.core.widget.BookingReceiptItemView;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.UpstreamClientImpl;
import com.cyletec.upstream.UpstreamWiring;
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest;
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest;
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.model.UpstreamLocation;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.standin.BookingBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The receipt screen as the program opens it after a ride (the app graph injects it): the finished
 * order from the booking backend (stand-in) shows the vehicle and the fare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class ReceiptScreenTest {
    private final VibeBackendStandIn sdkBackend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    private BookingBackendStandIn backend;
    private UpstreamClientImpl client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new BookingBackendStandIn();
        client = UpstreamWiring.client(app, backend.url());
    }

    @After
    public void tearDown() {
        ((UpstreamOrderStateMachineImpl) client.getMachine()).stop();
        backend.stop();
        sdkBackend.close();
    }

    @Test
    public void theReceiptShowsTheVehicleAndTheFareOfTheFinishedRide() {
        // A tariff of 200 and 40 for car-5; the fare checked at the end is their sum, 200 + 40 =
        // 240 hundredths, shown as CHF 2.40.
        backend.tariff("carsharing", "car-5", 200, 40);
        // MobilityReservationTest.call hands the callback to the client and returns what it
        // delivers, so started carries the order id that endRental needs.
        UpstreamStartRentalResponse started = MobilityReservationTest.call(cb -> client.startRental(
                new UpstreamStartRentalRequest.Builder("carsharing", "car-5").location(new UpstreamLocation(47.37, 8.54)).build(), cb));
        UpstreamOrder finished = MobilityReservationTest.call(cb -> client.endRental(started.getOrderId(),
                new UpstreamEndRentalRequest(new UpstreamLocation(47.38, 8.54)), cb));

        // The finished order travels as the KEY_ORDER extra, the only input this intent gives the
        // receipt screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptActivity.class)
                .putExtra(ReceiptActivity.KEY_ORDER, finished);
        // setup() creates, starts and resumes the screen, so its views are filled before the
        // checks.
        ReceiptActivity receipt = Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();
        SdkTestStart.await(() -> true);

        // The vehicle row shows the vehicle id behind a "#Vehicle " label.
        assertEquals("#Vehicle car-5", ((BookingReceiptItemView) receipt.findViewById(R.id.booking_item_vehicle_id)).getContent());
        String fare = ((TextView) receipt.findViewById(R.id.tv_fare)).getText().toString();
        assertEquals("CHF 2.40", fare);
    }
}
