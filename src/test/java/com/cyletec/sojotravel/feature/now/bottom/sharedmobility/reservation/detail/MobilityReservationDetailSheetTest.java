package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilitySheetsTest;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.utils.api.CoreApiCallback;

import java.time.OffsetDateTime;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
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
 * The reservation detail sheet the now screen opens for a car reservation: it shows the reserved
 * car's station, times and vehicle from the booking backend (stand-in), and a reservation that has
 * not started yet can be cancelled there after confirming.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SharedMobilitySheetsTest.App.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class MobilityReservationDetailSheetTest {
    private ActivityController<ReservationsActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SharedMobilitySheetsTest.App.booking.stop();
        VibeBackendStandIn.clearSettings();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theSheetShowsTheReservedCarAndCancelsTheReservationAfterConfirming() throws Exception {
        UpstreamClient client = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication()).provideUpstreamClient();
        SharedMobilitySheetsTest.App.booking.parkVehicle("111", "station-8", "Compact", "compact", "VW Polo ZH 8");
        AtomicReference<Object> created = new AtomicReference<>();
        client.createReservation(new MobilityReservationRequest("111", "alias-8",
                OffsetDateTime.now().plusHours(2).toString(), OffsetDateTime.now().plusHours(4).toString(),
                "compact", "station-8", "station-8", MobilityTransmission.AUTOMATIC), new CoreApiCallback<MobilityReservationResponse>() {
            @Override public void onSuccess(MobilityReservationResponse response) { created.set(response); }
            @Override public void onError(Throwable error) { created.set(error); }
        });
        CoreGraphStart.waitFor(() -> client.getMachine().getReservations().isEmpty() ? null : true);
        UpstreamOrder reservation = client.getMachine().getReservations().get(0);

        controller = Robolectric.buildActivity(ReservationsActivity.class).setup();
        MobilityReservationDetailFragment sheet = new MobilityReservationDetailFragment();
        sheet.setArguments(MobilityReservationDetailFragment.Companion.newArguments(reservation.getOrderId()));
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();

        View root = sheet.requireView();
        RecyclerView rows = root.findViewById(R.id.rcv_reservation_detail);
        CoreGraphStart.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4 ? true : null);
        assertEquals("compact", ((TextView) root.findViewById(R.id.tv_vehicle_type)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_cancel_reservation).getVisibility());

        root.findViewById(R.id.btn_cancel_reservation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoreGraphStart.waitFor(() -> SharedMobilitySheetsTest.App.booking.order(reservation.getOrderId()).get("state").getAsString().equals("CANCELED") ? true : null);
        assertTrue(SharedMobilitySheetsTest.App.booking.requests().contains("POST /reservations/" + reservation.getOrderId() + "/actions/cancel"));
    }
}
