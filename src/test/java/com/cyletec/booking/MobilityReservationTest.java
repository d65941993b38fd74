package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyletec.booking.data.repository.DrivingLicenseRepository;
import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailViewModel;
import com.cyletec.upstream.UpstreamClientImpl;
import com.cyletec.upstream.UpstreamWiring;
import com.cyletec.upstream.api.data.model.MobilityTariffCategory;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.model.MobilityReservationDetail;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.impls.ApiResult;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reservation jobs of the shared-mobility screens, with their view models built as the booking
 * graph builds them, against the booking backend stand-in: the user picks a provider from the list,
 * reserves a car of a category at a station for a time (paid with the default card), finds the
 * reservation in the list the order machine keeps, and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilityReservationTest {
    private CoreGraphStart start;
    private BookingBackendStandIn backend;
    private UpstreamClientImpl client;
    private PaymentRepository payments;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start = new CoreGraphStart();
        backend = new BookingBackendStandIn();
        client = UpstreamWiring.client(app, backend.url());
        payments = new PaymentRepository(client, start.component.provideBookingPreferenceRepository());
    }

    @After
    public void tearDown() {
        ((UpstreamOrderStateMachineImpl) client.getMachine()).stop();
        backend.stop();
        start.close();
    }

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
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** The value of a Single whose result comes back on the main thread (the looper runs meanwhile). */
    static <T> T get(io.reactivex.Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        SdkTestStart.await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    private MobilityViewModel reservationScreen(BookingPreferenceRepository preferences) {
        return new MobilityViewModel(payments, new DrivingLicenseRepository(client), null, preferences, client);
    }

    @Test
    public void theUserReservesACarFindsTheReservationAndCancelsIt() {
        List<UpstreamProviderInfo> providers = this.<List<UpstreamProviderInfo>>call(client::getProviders);
        UpstreamProviderInfo carSharing = providers.stream().filter(p -> p.getId().equals("carsharing")).findFirst().get();
        UpstreamPaymentOption card = get(payments.createPaymentMethod(
                new UpstreamPaymentOption("alias-9", "4242 xxxx", "VIS", 2030, 12, false)));
        payments.savePaymentMethodAsDefault(card);

        MobilityViewModel screen = reservationScreen(start.component.provideBookingPreferenceRepository());
        screen.setProvider(carSharing);
        screen.setStation(new MobilityStation(47.37, 8.54, "Zürich HB", "HB", "carsharing", "station-4",
                null, null, null, null, null, null, null, null, null));
        Pricing pricing = new Pricing(null, null, null, null, null, 2.5, null, null, null, null, null, null, null, "CHF");
        screen.setCategory(new MobilityTariffCategory(new TariffCategory("Compact", null, 2, 3, pricing, null, null,
                Collections.emptyList()), MobilityTransmission.MANUAL, "compact", null, true));
        Date begin = new Date(System.currentTimeMillis() + 3 * 3600_000L);
        screen.setStartTime(begin);
        screen.setEndTime(new Date(begin.getTime() + 2 * 3600_000L));
        screen.createReservation();
        SdkTestStart.await(() -> screen.getCreateReservation().getValue() instanceof ApiResult.Success);

        SdkTestStart.await(() -> client.getMachine().getReservations().size() == 1);
        UpstreamOrder reservation = client.getMachine().getReservations().get(0);
        MobilityReservationDetail detail = (MobilityReservationDetail) reservation.getRentalDetails();
        assertEquals("station-4", detail.getStartProviderStationId());
        assertEquals("compact", detail.getVehicleCategoryId());
        assertTrue(backend.order(reservation.getOrderId()).getAsJsonObject("details").toString().contains("\"alias-9\""));

        MobilityReservationDetailViewModel details = new MobilityReservationDetailViewModel(() -> client);
        details.fetchReservation(reservation.getOrderId());
        SdkTestStart.await(() -> details.getReservation().getValue() instanceof ApiResult.Success);
        details.deleteReservation(reservation.getOrderId());
        SdkTestStart.await(() -> details.getDeleteReservation().getValue() instanceof ApiResult.Success
                && client.getMachine().getReservations().isEmpty());
        assertTrue(backend.order(reservation.getOrderId()).toString().contains("CANCELED"));
    }
}
