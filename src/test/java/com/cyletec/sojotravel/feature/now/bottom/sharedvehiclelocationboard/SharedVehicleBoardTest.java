package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedVehicle;
import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The shared-vehicle board as the now screen shows it for a free-floating e-scooter the user taps on
 * the main screen's map (its vehicles from the backend stand-in): what the vehicle is, its plate,
 * charge and price; a user who is not signed in who taps unlock is first sent to the
 * authenticated-mode requirements (the unlock is retried on their result).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class, ShadowMapView.class,
                ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps"})
public class SharedVehicleBoardTest {
    private final GoogleMapStandIn map = new GoogleMapStandIn();

    @After
    public void tearDown() {
        // Screens are closed before the booking service and backend they may still use are
        // stopped.
        MainScreenStart.closeScreens();
        // The shadow's map is a static field, so it is cleared rather than left for the next test.
        ShadowMapView.map = null;
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        MainScreenStart.backend().close();
    }

    @Test
    public void theBoardShowsTheScooterAndSendsASignedOutUserToTheRequirementsOnUnlock() {
        MobilityService tier = new MobilityService("tier", "tier", "TIER", null, 0xff0e1a50, null,
                null, null, null, null, null, null, null);
        Pricing pricing = new Pricing(1.0, null, null, null, null, 0.35,
                com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");
        // 45 is the battery level the board shows as "45%". "ZH 123" is the plate, shown with a
        // leading "#".
        SharedVehicle scooter = new SharedVehicle("tier", "tier", "scooter-9", SharedVehicleCategory.E_SCOOTER, "Scooter 9",
                null, null, null, null, 45, 12000, null, null, "ZH 123", pricing, null, null, null, null, true, false, false);
        // The location's coordinates are the ones the marker tap below uses.
        MainScreenStart.backend().addPoi(new SharedVehicleLocation(47.3771, 8.5417, "Scooter 9", "Scooter 9", "tier", "scooter-9",
                VibePoiType.SHARED_VEHICLE_LOCATION, null, null, null, null, null, tier, scooter));
        MainScreenStart.locateDevice(47.3769, 8.5417);
        MainActivity main = MainScreenStart.open(map);

        // The scooter is tapped on the shared-location marker layer, not on the mobility-station
        // layer.
        MainScreenStart.tapMarker(map, 47.3771, 8.5417, MarkerLayerZIndex.SHARED_LOCATION_STATION);
        // Waits until the sheet is both a SharedVehicleFragment and resumed, since requireView
        // below throws if the sheet has no view.
        MainScreenStart.await(() -> MainScreenStart.bottomSheet(main.getNowFragment()) instanceof SharedVehicleFragment
                && MainScreenStart.bottomSheet(main.getNowFragment()).isResumed());
        View root = MainScreenStart.bottomSheet(main.getNowFragment()).requireView();
        assertEquals("e-scooter", ((TextView) root.findViewById(R.id.tv_shared_vehicle_label)).getText().toString());
        assertEquals("#ZH 123", ((TextView) root.findViewById(R.id.tv_number_plate_hash)).getText().toString());
        assertEquals("45%", ((TextView) root.findViewById(R.id.tv_battery_level)).getText().toString());
        // Only the visibility of the remaining distance is checked, not its text.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_remaining_distance).getVisibility());

        // No user is signed in during this test, so the click is expected to start the
        // requirements screen rather than unlock the scooter.
        root.findViewById(R.id.btn_unlock).performClick();
        // Lets frames pass so that any handling posted by the click runs before the started
        // activity is read.
        MainScreenStart.frames(100);
        // Robolectric records activities started for a result; this returns the next one, or null
        // if the click started none.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthenticatedRequiredActivity.class.getName(), next.intent.getComponent().getClassName());
        // A fragment's request goes through its activity with extra bits in the upper half, so
        // only the low 16 bits are compared with the fragment's own request code.
        assertEquals(SharedVehicleFragment.REQUEST_CODE_BOOKING_SHARED_VEHICLE, next.requestCode & 0xffff);
    }
}
