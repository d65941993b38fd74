package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.MobilityStationStatus;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationViewModel;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.api.data.model.MobilityTariffCategory;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.utils.impls.ApiResult;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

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
 * The now screen's shared-mobility sheets as the program shows them: each is a bottom-sheet
 * fragment injected by the app graph (through a Dagger screen of the app that hands its fragments
 * the graph's injector), with the booking backend (stand-in) behind the app's own upstream client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class SharedMobilitySheetsTest {

    /** The app's start, with the SDK config naming the booking backend stand-in as the booking and mobility hosts. */
    private static final Pricing PER_MINUTE = new Pricing(null, null, null, null, null, 0.2,
            com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");

    /** A bike station's tariff: 2 francs including the first 30 minutes, then 10 centimes a minute. */
    private static final Pricing BIKE = new Pricing(2.0, 30.0, com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, 0.1,
            com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");

    private ActivityController<ReservationsActivity> controller;
    private ReservationsActivity host;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ReservationsActivity.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    private <F extends Fragment> F show(F sheet, Bundle arguments) {
        sheet.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    private static MobilityStation station(String serviceName, String stationId, MobilityStationStatus status,
                                           List<SharedVehicleCategory> vehicleCategories) {
        MobilityService service = new MobilityService("111", serviceName, serviceName, null, 0xff0066cc, null,
                null, null, null, null, null, null, null);
        return new MobilityStation(47.3779, 8.5403, "Zürich HB", "HB", serviceName, stationId, null, null, null,
                null, null, null, service, vehicleCategories, status);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aNextbikeStationSheetListsItsBikesAndEBikes() {
        MobilityStationStatus status = new MobilityStationStatus(4, 6, Arrays.asList(
                new TariffCategory("E-Bike", null, 1, 2, BIKE, null, null, null),
                new TariffCategory("Bike", null, 3, 4, BIKE, null, null, null)), false, null);

        NextBikeStationFragment sheet = show(new NextBikeStationFragment(), SharedMobilityStationFragment.Companion
                .newArguments(station("nextbike", "nb-7", status, Collections.singletonList(SharedVehicleCategory.BIKE)), null, null));

        View root = sheet.requireView();
        assertEquals("Zürich HB", text(root, R.id.tv_shared_mobility_station_name));
        RecyclerView list = root.findViewById(R.id.recycler_station_detail);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // bikes first, then e-bikes, each with its count
        assertEquals("bikes", text(list.getChildAt(0), R.id.tv_vehicle_type));
        assertEquals("3", text(list.getChildAt(0), R.id.tv_vehicle_amount));
        assertEquals("e-bike", text(list.getChildAt(1), R.id.tv_vehicle_type));
        assertEquals("1", text(list.getChildAt(1), R.id.tv_vehicle_amount));
    }

    @Test
    public void anEmptyPublibikeStationDimsItsPricesAndShowsAnUnpricedCategoryAsSuch() {
        MobilityStationStatus empty = new MobilityStationStatus(0, 10, Arrays.asList(
                new TariffCategory("Bike", null, 0, 4, BIKE, null, null, null),
                new TariffCategory("E-Bike", null, 0, 2, null, null, null, null)), false, null);

        PubliBikeStationFragment sheet = show(new PubliBikeStationFragment(), SharedMobilityStationFragment.Companion
                .newArguments(station("publibike", "pb-3", empty, null), null, null));

        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_station_detail);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View bikes = list.getChildAt(0);
        View eBikes = list.getChildAt(1);
        assertEquals(0.25f, bikes.findViewById(R.id.ll_available_price_container).getAlpha(), 0f);
        assertEquals(View.GONE, bikes.findViewById(R.id.tv_unavailable_price).getVisibility());
        assertEquals(View.VISIBLE, eBikes.findViewById(R.id.tv_unavailable_price).getVisibility());
        assertEquals(View.GONE, eBikes.findViewById(R.id.ll_available_price_container).getVisibility());
    }

    @Test
    public void thePreReservationSheetReservesTheCategoryForItsStartAndEndTime() {
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication());
        PaymentRepository payments = new PaymentRepository(core.provideUpstreamClient(), core.provideBookingPreferenceRepository());
        UpstreamPaymentOption card = waitFor(blocking(payments.createPaymentMethod(
                new UpstreamPaymentOption("alias-15", "4242 xxxx", "VIS", 2030, 12, true))));
        payments.savePaymentMethodAsDefault(card);
        StartTestApplication.booking.parkVehicle("carsharing", "station-15", "Compact", "compact", "VW Polo ZH 1234");

        // what the station board hands on when the user picks a category of its station
        MobilityStation station = station("carsharing", "station-15", null, null);
        TariffCategory compact = new TariffCategory("Compact", null, 1, 1, PER_MINUTE, null, null, null);
        Date start = new Date((System.currentTimeMillis() / 1_800_000L + 2) * 1_800_000L);
        Date end = new Date(start.getTime() + 3 * 3_600_000L);
        // the screen's view-model factory (the graph's), as the sheets take their shared models from it
        ViewModelProvider models = new ViewModelProvider(host, (ViewModelProvider.Factory) ReflectionHelpers.getField(host, "factory"));
        MobilityViewModel mobility = models.get(MobilityViewModel.class);
        mobility.setStation(station);
        mobility.setCategory(new MobilityTariffCategory(compact, MobilityTransmission.AUTOMATIC, "compact", null, true));
        mobility.setStartTime(start);
        mobility.setEndTime(end);
        MobilityPreReservationViewModel preReservation = models.get(MobilityPreReservationViewModel.class);
        preReservation.setStation(station);
        preReservation.setCategory(compact);
        preReservation.setStartTime(start);
        preReservation.setEndTime(end);

        MobilityPreReservationFragment sheet = show(new MobilityPreReservationFragment(),
                SharedMobilityStationFragment.Companion.newArguments(station, null, null));
        View root = sheet.requireView();
        assertEquals("Compact", text(root, R.id.tv_vehicle_type));
        assertTrue(text(root, R.id.tv_price_per_hour), text(root, R.id.tv_price_per_hour).contains("36"));
        root.findViewById(R.id.tv_button_reserve).performClick();

        JsonObject reservation = waitFor(() -> StartTestApplication.booking.requests().contains("POST /reservations/actions/create")
                ? StartTestApplication.booking.body("POST /reservations/actions/create").getAsJsonObject() : null);
        assertEquals("station-15", reservation.get("startProviderStationId").getAsString());
        assertEquals("compact", reservation.get("vehicleCategoryId").getAsString());
        assertEquals(start.toInstant(), OffsetDateTime.parse(reservation.get("startTime").getAsString()).toInstant());
        assertEquals(end.toInstant(), OffsetDateTime.parse(reservation.get("endTime").getAsString()).toInstant());
        waitFor(() -> mobility.getCreateReservation().getValue() instanceof ApiResult.Success ? true : null);
    }

    private static <T> Supplier<T> blocking(io.reactivex.Single<T> single) {
        java.util.concurrent.atomic.AtomicReference<Object> result = new java.util.concurrent.atomic.AtomicReference<>();
        single.subscribe(result::set, result::set);
        return () -> {
            if (result.get() instanceof Throwable) {
                throw new AssertionError("call failed", (Throwable) result.get());
            }
            @SuppressWarnings("unchecked") T value = (T) result.get();
            return value;
        };
    }

    private static <T> T waitFor(Supplier<T> value) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
