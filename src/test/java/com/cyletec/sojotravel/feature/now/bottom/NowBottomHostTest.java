package com.cyletec.sojotravel.feature.now.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.TripLocation;
import com.cyletec.jp.data.model.JourneyResultNavigateSources;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.map.feature.nowmap.BackReason;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.routing.StopType;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainPage;
import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListAdapter;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListFragment;
import com.cyletec.standin.VibeBackendStandIn;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The now screen's bottom sheet as the program joins it: the main screen's now screen binds a
 * NowNavGraphBottomSheetFragment to the behaviour of its bottom frame, with here-and-now at the root;
 * a station's marker opens its board in the sheet and a departure's detail follows; injected by the
 * app graph, departures from the SDK's backend (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class, ShadowMapView.class,
                ShadowPlaces.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api"})
public class NowBottomHostTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private NowFragment now;
    private NowNavGraphBottomSheetFragment sheet;
    private VibeBackendStandIn backend;

    @Before
    public void setUp() {
        backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        backend.addStop("8507000", "Bern", 46.9490, 7.4391);
        backend.addStop("8503000", "Zürich HB", 47.3779, 8.5403);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        now = main.getNowFragment();
        sheet = (NowNavGraphBottomSheetFragment) now.getChildFragmentManager().findFragmentById(R.id.fl_now_bottom_sheet);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void hereAndNowIsTheSheetsRootAndItsPlanJourneyEntryOpensThePlanner() {
        HereAndNowFragment hereAndNow = (HereAndNowFragment) sheet.getCurrentBottomFragment();
        assertEquals(BackReason.UNKNOWN, sheet.getCurrentBackReason());
        assertEquals(now, hereAndNow.getCallback());

        hereAndNow.requireView().findViewById(R.id.cl_journey_plan_content).performClick();
        idle();
        assertEquals(MainPage.JOURNEY_PLANNER, main.getCurrentFragmentId());
        List<Fragment> screens = main.getSupportFragmentManager().getFragments();
        PlacesSearchFragment planner = (PlacesSearchFragment) screens.get(screens.size() - 1);
        assertEquals(JourneyResultNavigateSources.FROM_PLANNER_BUTTON, planner.getFromSource());
    }

    @Test
    public void aStationsMarkerOpensItsBoardInTheSheetAndADepartureOpensItsDetail() {
        Stop bern = new Stop("8507000", "Bern", new TripLocation(46.9490, 7.4391, 0), "train", "station", StopType.PARENT,
                Collections.emptyList(), null, VibeAccessibility.UNKNOWN, false, false, null, null, null, null, null);
        now.onStationMarkerClicked(bern, false, null);
        idle();
        DepartureListFragment board = (DepartureListFragment) sheet.getCurrentBottomFragment();
        assertEquals(BackReason.DEPARTURE_LIST, sheet.getCurrentBackReason());

        RecyclerView departures = board.requireView().findViewById(R.id.rv_list_departure);
        await(() -> departures.getAdapter().getItemCount() > 0 && departures.getVisibility() == View.VISIBLE);
        assertEquals("Bern", ((TextView) board.requireView().findViewById(R.id.tv_station_name)).getText().toString());
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("v1/departures")
                && r.query != null && r.query.contains("fromId=8507000")));
        // one service at this station: the filter offers it
        assertEquals(1, ((RecyclerView) board.requireView().findViewById(R.id.recycler_service_name)).getAdapter().getItemCount());

        // a tap on a departure opens its detail in the sheet
        departures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        departures.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; row == null && i < departures.getChildCount(); i++) {
            if (departures.getChildViewHolder(departures.getChildAt(i)) instanceof DepartureListAdapter.StationDepartureDetailViewHolder) {
                row = departures.getChildAt(i);
            }
        }
        row.performClick();
        idle();
        assertTrue(sheet.getCurrentBottomFragment() instanceof DepartureDetailFragment);
        assertEquals(BackReason.DEPARTURE_DETAIL, sheet.getCurrentBackReason());
    }
}
