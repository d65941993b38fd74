/*
 * Checks three booking rules against a BookingBackendStandIn reached through an
 * UpstreamClientImpl: licence checks in MobilityViewModel, the fallback default card in
 * PaymentRepository, and BookingViewModel refusing to start a rental with no vehicle. setUp builds
 * a new core graph, backend and client for each test. The PaymentRepository uses the graph's
 * booking preferences, so a default card saved through it is read back by the same repository.
 * tearDown stops the client's order state machine while the backend is still up, and closes the
 * graph last.
 */
package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyletec.booking.data.repository.DrivingLicenseRepository;
import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.booking.exception.DrivingLicenseError;
import com.cyletec.booking.feature.booking.BookingViewModel;
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel;
import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.upstream.UpstreamClientImpl;
import com.cyletec.upstream.UpstreamWiring;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.impls.ApiResult;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the booking jobs rest on: which driving licence allows a car for the reserved time,
 * which card is the default when the stored one is gone, and that a rental is not started without
 * a vehicle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFusedLocationProviderClient.class, instrumentedPackages = "com.google.android.gms.location")
public class BookingRulesTest {
    /**
     * A new graph for each test; its component supplies the booking preferences and, in the rental
     * test, the location live data and the pass.
     */
    private CoreGraphStart start;
    private BookingBackendStandIn backend;
    private UpstreamClientImpl client;
    private BookingPreferenceRepository preferences;
    private PaymentRepository payments;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start = new CoreGraphStart();
        backend = new BookingBackendStandIn();
        // The client points at this backend's own URL, so the rental test can read the requests it
        // received from backend.requests().
        client = UpstreamWiring.client(app, backend.url());
        preferences = start.component.provideBookingPreferenceRepository();
        // Shares the client and the preferences with the view models below, so cards and the
        // default are seen the same way by all of them.
        payments = new PaymentRepository(client, preferences);
    }

    @After
    public void tearDown() {
        ((UpstreamOrderStateMachineImpl) client.getMachine()).stop();
        backend.stop();
        start.close();
    }

    /**
     * Builds a licence with a single category whose own expiry equals the licence expiry; a null
     * expiry gives a licence with no end date, which the last licence case uses.
     */
    private static UpstreamLicenseData licence(String category, String expiry) {
        return new UpstreamLicenseData("l-1", "DL-1", "Anna", "Muster", "1990-01-01", "2010-01-01", expiry,
                "ZH", "CH", null, Collections.singletonList(new UpstreamLicenseData.Category(category, "2010-01-01", expiry, null)),
                null, null);
    }

    @Test
    public void aCarNeedsACategoryBLicenceValidUntilTheEndOfTheReservation() {
        MobilityViewModel screen = new MobilityViewModel(payments, new DrivingLicenseRepository(client), null, preferences, client);
        // java.sql.Date.valueOf parses the date as midnight in the default time zone, so the
        // reservation ends at the start of 2031-06-01.
        screen.setEndTime(new Date(java.sql.Date.valueOf("2031-06-01").getTime()));
        // The cases in order: no licence, category A1 only, category B expiring the day before the
        // end, B expiring on the end day (accepted, so an expiry on the end date still counts),
        // and B with no expiry (accepted).
        assertTrue(screen.validateDrivingLicense(null) instanceof DrivingLicenseError.NoDrivingLicense);
        assertTrue(screen.validateDrivingLicense(licence("A1", "2035-01-01")) instanceof DrivingLicenseError.InvalidCategory);
        assertTrue(screen.validateDrivingLicense(licence("B", "2031-05-31")) instanceof DrivingLicenseError.Expired);
        assertNull(screen.validateDrivingLicense(licence("B", "2031-06-01")));
        assertNull(screen.validateDrivingLicense(licence("B", null)));
    }

    @Test
    public void aDefaultCardThatIsGoneFallsBackToTheFirstCardWithANumber() {
        // Two cards are created at the backend and neither is default. Then a default with alias
        // "removed", which was never created there, is saved.
        UpstreamPaymentOption first = MobilityReservationTest.get(payments.createPaymentMethod(
                new UpstreamPaymentOption("alias-1", "4242 xxxx 0001", "VIS", 2030, 12, false)));
        MobilityReservationTest.get(payments.createPaymentMethod(
                new UpstreamPaymentOption("alias-2", "4242 xxxx 0002", "VIS", 2030, 12, false)));
        payments.savePaymentMethodAsDefault(new UpstreamPaymentOption("removed", "4242 xxxx 0009", "VIS", 2030, 12, false));

        List<UpstreamPaymentOption> cards = MobilityReservationTest.get(payments.getAllPaymentMethods());
        // With the saved default matching none of the listed cards, the first card created is
        // marked default, exactly one card carries the mark, and getDefaultPaymentMethod returns
        // the same alias.
        assertEquals(first.getAliasCC(), cards.stream().filter(UpstreamPaymentOption::isDefaultPaymentMethod)
                .findFirst().get().getAliasCC());
        assertEquals(1, cards.stream().filter(UpstreamPaymentOption::isDefaultPaymentMethod).count());
        assertEquals("alias-1", MobilityReservationTest.get(payments.getDefaultPaymentMethod()).getValue().getAliasCC());
    }

    @Test
    public void aRentalIsNotStartedWithoutAVehicle() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and a simulated GPS fix give the view model a location, so the
        // vehicle is the only thing the rental lacks.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(47.378);
        here.setLongitude(8.540);
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(here);
        // The client comes in through a lambda, and the pass is built from the same graph; no
        // vehicle is chosen before startRental is called.
        BookingViewModel booking = new BookingViewModel(preferences, start.component.provideLocationLiveData(), () -> client, StationRentalTest.swissPass(start));
        booking.startRental();
        // Waits until getStartRiding holds an Error. Its message, together with the fact that no
        // request reached rentals/actions/start, shows the rental is refused before any start call
        // is made to the backend.
        SdkTestStart.await(() -> booking.getStartRiding().getValue() instanceof ApiResult.Error);
        assertEquals("Not enough data", ((ApiResult.Error) booking.getStartRiding().getValue()).getException().getMessage());
        assertTrue(backend.requests().stream().noneMatch(r -> r.contains("rentals/actions/start")));
    }
}
