package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedVehicle;
import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilitySheetsTest;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shared-vehicle board as the now screen shows it for a free-floating e-scooter: what the
 * vehicle is, its plate, charge and price; a user who is not signed in who taps unlock is first sent
 * to the authenticated-mode requirements (the unlock is retried on their result).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class SharedVehicleBoardTest {
    private ActivityController<ReservationsActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theBoardShowsTheScooterAndSendsASignedOutUserToTheRequirementsOnUnlock() {
        MobilityService tier = new MobilityService("tier", "tier", "TIER", null, 0xff0e1a50, null,
                null, null, null, null, null, null, null);
        Pricing pricing = new Pricing(1.0, null, null, null, null, 0.35,
                com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");
        SharedVehicle scooter = new SharedVehicle("tier", "tier", "scooter-9", SharedVehicleCategory.E_SCOOTER, "Scooter 9",
                null, null, null, null, 45, 12000, null, null, "ZH 123", pricing, null, null, null, null, true, false, false);
        SharedVehicleLocation location = new SharedVehicleLocation(47.3769, 8.5417, "Scooter 9", "Scooter 9", "tier", "scooter-9",
                null, null, null, null, null, null, tier, scooter);

        controller = Robolectric.buildActivity(ReservationsActivity.class).setup();
        SharedVehicleFragment board = new SharedVehicleFragment();
        board.setArguments(SharedVehicleFragment.Companion.newArgument(location, null, null));
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = board.requireView();
        assertEquals("e-scooter", ((TextView) root.findViewById(R.id.tv_shared_vehicle_label)).getText().toString());
        assertEquals("#ZH 123", ((TextView) root.findViewById(R.id.tv_number_plate_hash)).getText().toString());
        assertEquals("45%", ((TextView) root.findViewById(R.id.tv_battery_level)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_remaining_distance).getVisibility());

        root.findViewById(R.id.btn_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(AuthenticatedRequiredActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(SharedVehicleFragment.REQUEST_CODE_BOOKING_SHARED_VEHICLE, next.requestCode & 0xffff);
    }
}
