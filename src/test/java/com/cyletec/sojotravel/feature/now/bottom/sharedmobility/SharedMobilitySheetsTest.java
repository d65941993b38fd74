package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.journey.VibePoiType;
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
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.standin.VibeBackendStandIn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bike stations' sheets of the now screen as a user meets them from the start: a tap on the
 * station's marker on the main screen's map (its stations from the backend stand-in) opens the sheet
 * of the station's service, which lists its vehicles by category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class, ShadowMapView.class,
                ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps"})
public class SharedMobilitySheetsTest {

    /** A bike station's tariff: 2 francs including the first 30 minutes, then 10 centimes a minute. */
    private static final Pricing BIKE = new Pricing(2.0, 30.0, com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, 0.1,
            com.cyletec.model.domain.mobility.TimeUnit.MINUTES, null, null, null, null, null, null, "CHF");
    // The station's own position. tapStation adds the station here and taps the marker at these
    // same coordinates, so the two must stay in step.
    private static final double LAT = 47.3779;
    private static final double LON = 8.5403;

    private final GoogleMapStandIn map = new GoogleMapStandIn();

    @After
    public void tearDown() {
        // Screens are closed first, while the backend and booking service they may still use are
        // running; those are stopped after.
        MainScreenStart.closeScreens();
        // The shadow's map is a static field, so it is cleared here rather than left for the next
        // test.
        ShadowMapView.map = null;
        StartTestApplication.booking.stop();
        VibeBackendStandIn.clearSettings();
        MainScreenStart.backend().close();
    }

    /**
     * The station of the service (source id, name) is on the map near the device; the user starts the
     * app and taps its marker: the sheet it opens, once shown.
     */
    private static <F extends Fragment> F tapStation(GoogleMapStandIn map, String serviceId, String serviceName, String stationId,
                                                     MobilityStationStatus status, List<SharedVehicleCategory> vehicleCategories,
                                                     Class<F> sheet) {
        // The caller's service name fills both name slots of the service and is also given to the
        // station below.
        MobilityService service = new MobilityService(serviceId, serviceName, serviceName, null, 0xff0066cc, null,
                null, null, null, null, null, null, null);
        // The station and the device location are set before the screen opens. The station's
        // coordinates are LAT and LON, which the tap below also uses.
        MainScreenStart.backend().addPoi(new MobilityStation(LAT, LON, "Zürich HB", "HB", serviceName, stationId,
                VibePoiType.MOBILITY_STATION, null, null, null, null, null, service, vehicleCategories, status));
        MainScreenStart.locateDevice(47.3769, 8.5417);
        MainActivity main = MainScreenStart.open(map);
        // Names the mobility-station marker layer for the tap at the station's coordinates.
        MainScreenStart.tapMarker(map, LAT, LON, MarkerLayerZIndex.MOBILITY_STATION);
        // Waits for both the expected sheet class and its resumed state. Callers go straight to
        // requireView, which throws if the sheet has no view yet.
        MainScreenStart.await(() -> sheet.isInstance(MainScreenStart.bottomSheet(main.getNowFragment()))
                && MainScreenStart.bottomSheet(main.getNowFragment()).isResumed());
        // The sheet is read again after the wait and cast to the caller's class, which the wait
        // has already checked.
        return sheet.cast(MainScreenStart.bottomSheet(main.getNowFragment()));
    }

    // Fails with an exception if the id has no view or the view is not a TextView. Otherwise
    // returns the shown text as a plain string.
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The station sheet's list of categories, laid out. */
    private static RecyclerView list(Fragment sheet) {
        // The station-detail recycler inside the sheet's view. requireView throws if the sheet has
        // no view.
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_station_detail);
        // Rows are laid out after the sheet resumes, so this waits for exactly two child views.
        // Both tests build stations with two tariff categories; a station with another count would
        // not meet this wait.
        MainScreenStart.await(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void aNextbikeStationSheetListsItsBikesAndEBikes() {
        // The status lists e-bikes before bikes, yet the sheet is expected to show bikes first, so
        // the row order is the sheet's own. Each category's third argument is the count shown: 3
        // for bikes, 1 for e-bikes.
        MobilityStationStatus status = new MobilityStationStatus(4, 6, Arrays.asList(
                new TariffCategory("E-Bike", null, 1, 2, BIKE, null, null, null),
                new TariffCategory("Bike", null, 3, 4, BIKE, null, null, null)), false, null);

        NextBikeStationFragment sheet = tapStation(map, "122", "nextbike", "nb-7", status,
                Collections.singletonList(SharedVehicleCategory.BIKE), NextBikeStationFragment.class);

        assertEquals("Zürich HB", text(sheet.requireView(), R.id.tv_shared_mobility_station_name));
        RecyclerView list = list(sheet);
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

        // Unlike the nextbike station, this one is given no vehicle categories (null).
        PubliBikeStationFragment sheet = tapStation(map, "112", "publibike", "pb-3", empty, null, PubliBikeStationFragment.class);

        RecyclerView list = list(sheet);
        View bikes = list.getChildAt(0);
        View eBikes = list.getChildAt(1);
        // Both categories count 0 here. The priced bike row keeps its price container but dims it
        // to 0.25 alpha, and hides the unavailable-price text.
        assertEquals(0.25f, bikes.findViewById(R.id.ll_available_price_container).getAlpha(), 0f);
        assertEquals(View.GONE, bikes.findViewById(R.id.tv_unavailable_price).getVisibility());
        // The e-bike category has no pricing (null), so its row shows the unavailable-price text
        // and hides the price container entirely.
        assertEquals(View.VISIBLE, eBikes.findViewById(R.id.tv_unavailable_price).getVisibility());
        assertEquals(View.GONE, eBikes.findViewById(R.id.ll_available_price_container).getVisibility());
    }
}
