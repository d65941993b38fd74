package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.MobilityStationStatus;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.utils.api.CoreApiCallback;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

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
 * The car-sharing station sheet for a signed-in user with car sharing on: it asks the booking backend
 * (stand-in, through the app's upstream client) which vehicles of the station are free in the next
 * hours, lists them by category, and lists apart a category whose cars are all reserved then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class MobilityStationSheetTest {
    private static final String PHONE = "+41790000015";
    private static final Pricing PER_MINUTE = new Pricing(null, null, null, null, null, 0.2,
            com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");

    private ActivityController<ReservationsActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theStationSheetListsTheFreeCarsAndApartTheReservedCategory() throws Exception {
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication());
        VibeBackendStandIn sdk = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        AccountTestSteps.register(core.provideAuthenticationUseCase(), sdk, PHONE);
        // signed in: the mode the login leaves the app in
        AppModeStatus.INSTANCE.updateAppMode(AppMode.AUTHENTICATED, false);
        core.provideBookingPreferenceRepository().setMobilityCarSharing(true);
        StartTestApplication.booking.parkVehicle("111", "station-21", "Compact", "compact", "VW Polo ZH 1");
        StartTestApplication.booking.parkVehicle("111", "station-21", "Compact", "compact", "VW Polo ZH 2");
        StartTestApplication.booking.parkVehicle("111", "station-21", "Van", "van", "VW Transporter ZH 3");
        // the only van is reserved from in an hour for an hour: within the sheet's first window (now to 3 hours later)
        AtomicReference<Object> reserved = new AtomicReference<>();
        core.provideUpstreamClient().createReservation(new MobilityReservationRequest("111", "alias-21",
                OffsetDateTime.now().plusHours(1).toString(), OffsetDateTime.now().plusHours(2).toString(),
                "van", "station-21", "station-21", MobilityTransmission.AUTOMATIC), new CoreApiCallback<MobilityReservationResponse>() {
            @Override public void onSuccess(MobilityReservationResponse response) { reserved.set(response); }
            @Override public void onError(Throwable error) { reserved.set(error); }
        });
        assertTrue(String.valueOf(CoreGraphStart.waitFor(reserved::get)), reserved.get() instanceof MobilityReservationResponse);

        MobilityService service = new MobilityService("111", "mobility", "Mobility", null, 0xffcc0000, null,
                null, null, null, null, null, null, null);
        MobilityStationStatus status = new MobilityStationStatus(3, null, Arrays.asList(
                new TariffCategory("Compact", null, 2, 2, PER_MINUTE, null, null, null),
                new TariffCategory("Van", null, 0, 1, PER_MINUTE, null, null, null)), false, null);
        MobilityStation station = new MobilityStation(47.3779, 8.5403, "Zürich HB", "HB", "mobility", "station-21",
                null, null, null, null, null, null, service, null, status);

        controller = Robolectric.buildActivity(ReservationsActivity.class).setup();
        MobilityStationFragment sheet = new MobilityStationFragment();
        sheet.setArguments(SharedMobilityStationFragment.Companion.newArguments(station, null, null));
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();

        RecyclerView available = sheet.requireView().findViewById(R.id.recycler_vehicle_details);
        RecyclerView unavailable = sheet.requireView().findViewById(R.id.rcv_unavailable_cars);
        CoreGraphStart.waitFor(() -> available.getAdapter().getItemCount() == 2 && unavailable.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.tv_available_car).getVisibility());
        assertEquals(View.VISIBLE, unavailable.getVisibility());
        assertTrue(StartTestApplication.booking.requests().contains("POST /availability-searches"));
    }
}
