package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.cyletec.booking.feature.booking.BookingViewModel;
import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.SharedVehicle;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.upstream.UpstreamClientImpl;
import com.cyletec.upstream.UpstreamWiring;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderState;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.model.UpstreamRental;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.utils.model.ReplacementVibeJourney;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Renting a vehicle from the shared-mobility station screen: the booking view model the screens
 * share (built as the booking graph builds it, with the core graph's location and preferences)
 * unlocks the vehicle the user picked where the user stands, the order machine follows the running
 * rental, and ending it returns the finished order with its price for the receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFusedLocationProviderClient.class, instrumentedPackages = "com.google.android.gms.location")
public class StationRentalTest {
    private CoreGraphStart start;
    private BookingBackendStandIn backend;
    private UpstreamClientImpl client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the fix are in place before the core graph is built below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.378);
        here.setLongitude(8.540);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);
        start = new CoreGraphStart();
        backend = new BookingBackendStandIn();
        client = UpstreamWiring.client(app, backend.url());
    }

    @After
    public void tearDown() {
        ((UpstreamOrderStateMachineImpl) client.getMachine()).stop();
        backend.stop();
        start.close();
    }

    /** The card repository as the app graph builds it (SwissPassRepository_Factory over the core graph). */
    static com.cyletec.core.data.repo.SwissPassRepository swissPass(CoreGraphStart start) {
        // Each provider is a method reference on the core graph's component, and get() builds one
        // repository from them.
        return com.cyletec.core.data.repo.SwissPassRepository_Factory.create(start.component::provideApplicationContext,
                start.component::provideSwissPassMobileClient, start.component::provideSwissPassLoginClient).get();
    }

    @Test
    public void theUserUnlocksAVehicleRidesAndEndsTheRental() {
        BookingViewModel booking = new BookingViewModel(start.component.provideBookingPreferenceRepository(),
                start.component.provideLocationLiveData(), () -> client, swissPass(start));
        MobilityService service = new MobilityService("carsharing", "carsharing", "Car sharing", null, null, null,
                null, null, null, null, null, null, null);
        SharedVehicle car = new SharedVehicle("car-12", "carsharing", "car-12", null, "Compact 12", null, null, null,
                null, 80, null, null, null, "ZH 12", null, null, null, null, null, true, false, false);
        // The vehicle's latitude 47.378 equals the device fix's; only the longitudes differ, 8.541
        // against 8.540.
        booking.updateBookingVehicle(new SharedVehicleLocation(47.378, 8.541, "car-12", "Compact 12", "Compact 12",
                "car-12", null, null, null, null, null, null, service, car), null, null);
        booking.updatePaymentOption(new UpstreamPaymentOption("alias-3", "4242 xxxx", "VIS", 2030, 12, true));

        // A tariff of 0 and 60: the finished price expected at the end is 0 + 60 = 60.
        backend.tariff("carsharing", "car-12", 0, 60);
        booking.startRental();
        // Waits for both signals, the view model's Success and the machine's monitoring order,
        // because the next lines read that order.
        SdkTestStart.await(() -> booking.getStartRiding().getValue() instanceof ApiResult.Success
                && client.getMachine().getMonitoringOrder() != null);
        UpstreamOrder riding = client.getMachine().getMonitoringOrder();
        // The cast holds for a rental started through startRental; its details carry the vehicle
        // id.
        UpstreamRental rental = (UpstreamRental) riding.getRentalDetails();
        assertEquals("car-12", rental.getVehicleId());
        assertEquals("alias-3", backend.order(riding.getOrderId()).get("paymentAlias").getAsString());
        assertEquals(47.378, backend.order(riding.getOrderId()).getAsJsonObject("details")
                .getAsJsonObject("startedAtLocation").get("latitude").getAsDouble(), 1e-6);

        // Ends the same order the machine was monitoring.
        booking.endRental(riding);
        // A null monitoring order means the machine has let go of the finished rental.
        SdkTestStart.await(() -> booking.getEndRiding().getValue() instanceof ApiResult.Success
                && client.getMachine().getMonitoringOrder() == null);
        // The end result is a Success holding the finished order paired with a replacement
        // journey; only the order is checked.
        Pair<UpstreamOrder, ReplacementVibeJourney> ended =
                ((ApiResult.Success<Pair<UpstreamOrder, ReplacementVibeJourney>>) booking.getEndRiding().getValue()).getData();
        assertEquals(UpstreamOrderState.FINISHED, ended.getFirst().getState());
        assertEquals(60, ended.getFirst().getPrice().getAmount());
    }
}
