package com.cyletec.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.feature.booking.receipt.ReceiptActivity;
import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType;
import com.cyletec.jp.data.config.JourneyPlanConfig;
import com.cyletec.jp.data.model.JourneyListItem;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.jp.ui.JourneyPlannerGraph;
import com.cyletec.jp.ui.results.JourneyResultsFragment;
import com.cyletec.jp.ui.results.journeys.list.ListJourneyAdapterImpl;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogFragment;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.upstream.model.MobilityReservationDetail;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderState;
import com.cyletec.upstream.model.UpstreamOrderType;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The journey planner as the program opens it from the main screen's place search: Google Places
 * (its shadow), Google's web API (the maps stand-in, which the SDK config names) and the backend
 * stand-in's journeys; a journey opens in the main screen's journey detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class, ShadowPlaces.class,
                ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api"})
public class JourneyPlannerJobsTest {
    private static final long MINUTE = 60_000L;
    private MainActivity main;
    private PlannerSteps planner;

    @After
    public void tearDown() {
        MainScreenStart.closeScreens();
        ShadowMapView.map = null;
        MainScreenStart.backend().close();
    }

    /** Makes Bern's and Zürich's stations known to the routing (the backend stand-in). */
    private static void stations() {
        MainScreenStart.backend().addStop("8507000", "Bern", 46.949, 7.439);
        MainScreenStart.backend().addStop("8503000", "Zürich HB", 47.3779, 8.5403);
    }

    /** The main screen with the planner opened from its place search. */
    private void openPlanner() {
        stations();
        main = MainScreenStart.open(new GoogleMapStandIn());
        planner = new PlannerSteps(main).open();
    }

    /** Plans Bern -> Zürich from the main screen's place search and waits for the journeys. */
    private void planBernToZurich() {
        openPlanner();
        planner.plan("Bern", "Zürich");
    }

    private <T extends View> T view(int id) {
        return planner.view(id);
    }

    /**
     * Waits until the results list has stopped loading (it pages on by itself until it fills the
     * screen, and a new search or page waits for the running one).
     */
    private void settle() {
        int[] quiet = {0};
        MainScreenStart.await(() -> (loadingRow() ? quiet[0] = 0 : ++quiet[0]) > 10);
    }

    /** Whether the results list shows its loading row. */
    private boolean loadingRow() {
        RecyclerView list = planner.journeys();
        for (int i = 0; i < list.getChildCount(); i++) {
            View progress = list.getChildAt(i).findViewById(R.id.pb_progress);
            if (progress != null && progress.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void planAJourneyBetweenTwoPlacesAndOpenItsDetail() {
        MainScreenStart.backend().delayJourneys(10, "Delay of 10 minutes");
        stations();
        MainScreenStart.backend().addDeparture("8507000", "8503000", "IC 1", "train", System.currentTimeMillis(), "7");
        planBernToZurich();
        MainScreenStart.frames(1000);
        MainScreenStart.png(main, "planner-results");

        // the places were resolved through Google's web API (the maps stand-in the SDK config names)
        assertTrue(StartTestApplication.maps.received.toString(), StartTestApplication.maps.received.stream().anyMatch(r -> r.startsWith("/maps/api/geocode/json")));
        String query = PlannerSteps.journeyQueries().stream().filter(q -> q.contains("mode=PUBLIC_TRANSPORT")).findFirst().get();
        assertTrue(query, query.contains("fromName=Bern") && query.contains("toName=Zürich") && query.contains("departureTime="));
        // the first journey runs late: its train (the one Bern's board names towards Zürich) carries the delay warning
        View first = planner.journeyRow(0);
        assertTrue(MainScreenStart.texts(first).toString(), MainScreenStart.texts(first).contains("IC 1"));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.cl_container_legs)).getChildCount());

        View shown = planner.openJourney(0).requireView();
        MainScreenStart.png(main, "planner-detail");
        // the main screen's sheet shows the journey: its destination, its times' delay and the train's delay message
        assertEquals("To Zürich", ((TextView) shown.findViewById(com.cyletec.sojotravel.R.id.tv_journey_destination)).getText().toString());
        MainScreenStart.await(() -> MainScreenStart.texts(shown).contains("Delay: Delay of 10 minutes"));
        assertTrue(MainScreenStart.texts(shown).toString(), MainScreenStart.texts(shown).contains("+ 10 min"));
    }

    @Test
    public void anUnknownPlaceFindsNoJourney() {
        openPlanner();
        planner.pick(R.id.edt_from_station, "Bern");
        planner.pick(R.id.edt_to_station, "Atlantis");

        // geocoding knows no such place, and the routing service reaches no stop from where that leaves it
        MainScreenStart.await(() -> planner.journeys() != null && MainScreenStart.texts(planner.search.requireView().findViewById(R.id.v_error_handling))
                .contains("Modify search"));
        List<String> shown = MainScreenStart.texts(view(R.id.v_error_handling));
        assertTrue(shown.toString(), shown.get(0).startsWith("No journeys found for this search."));
    }

    @Test
    public void changingTheTimeToArrivePlansAgainByArrival() {
        planBernToZurich();
        settle();

        ((TextView) view(R.id.tv_time_picker)).performClick();
        MainScreenStart.frames(100);
        int before = PlannerSteps.journeyQueries().size();
        DialogFragment dialog = (DialogFragment) planner.search.getChildFragmentManager()
                .findFragmentByTag(TimeFilterDialogFragment.Companion.getTAG());
        dialog.requireView().findViewById(R.id.tv_arrival).performClick();
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        MainScreenStart.await(() -> PlannerSteps.journeyQueries().stream().skip(before).anyMatch(q -> q.contains("arrivalTime=")));
        MainScreenStart.await(() -> planner.journeyRow(0) != null);

        assertTrue(((TextView) view(R.id.tv_time_picker)).getText().toString().startsWith("Arrive"));
    }

    /** The journeys the results list holds, in list order. */
    private List<VibeJourney> listedJourneys() {
        List<VibeJourney> journeys = new ArrayList<>();
        for (Object item : ((ListJourneyAdapterImpl) planner.journeys().getAdapter()).getItems()) {
            if (item instanceof JourneyListItem) {
                journeys.add(((JourneyListItem) item).getJourney().getJourney());
            }
        }
        return journeys;
    }

    /** The planned departures of the journeys the results list holds, in list order. */
    private List<Long> listedDepartures() {
        return listedJourneys().stream().map(VibeJourney::getDepartureTimestampPlanned).collect(Collectors.toList());
    }

    /** Whether no two of the departures fall in the same minute (two rows showing one train). */
    private static boolean eachMinuteOnce(List<Long> departures) {
        return departures.stream().map(d -> d / MINUTE).distinct().count() == departures.size();
    }

    private static long param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Long.parseLong(pair.substring(name.length() + 1));
            }
        }
        throw new AssertionError(name + " not in " + query);
    }

    @Test
    public void resultsPageOnWithoutRepeatsAndEarlierJourneysAreSortedIn() {
        planBernToZurich();
        settle();

        // first page: 3 journeys from the chosen time; the list pages on from the last one's departure
        List<String> queries = PlannerSteps.journeyQueries().stream().filter(q -> q.contains("mode=PUBLIC_TRANSPORT"))
                .collect(Collectors.toList());
        assertTrue(queries.get(0).contains("limit=3"));
        List<Long> later = listedDepartures();
        // the next page answers that last journey again: the list shows it once
        assertTrue(later.toString(), eachMinuteOnce(later));
        assertEquals(later.get(2) - 1, param(queries.get(1), "departureTime"));
        assertEquals(later.stream().distinct().sorted().collect(Collectors.toList()), later);

        // a scroll that ends at the top asks for the journeys arriving by the first one's arrival
        long arrival = listedJourneys().get(0).getArrivalTimestampPlanned();
        RecyclerView list = planner.journeys();
        list.scrollBy(0, 400);
        settle();
        MainScreenStart.png(main, "planner-results-paged");
        list.smoothScrollBy(0, -400);
        MainScreenStart.await(() -> PlannerSteps.journeyQueries().stream().anyMatch(q -> q.contains("arrivalTime=")));
        String backward = PlannerSteps.journeyQueries().stream().filter(q -> q.contains("arrivalTime=")).findFirst().get();
        assertEquals(arrival + 1, param(backward, "arrivalTime"));
        MainScreenStart.await(() -> listedDepartures().get(0) < later.get(0));
        List<Long> all = listedDepartures();
        assertTrue(all.toString(), eachMinuteOnce(all));
        assertEquals(all.stream().distinct().sorted().collect(Collectors.toList()), all);
    }

    @Test
    public void aShortTripTakesLessTimeThanALongOne() {
        // a square in Bern, a walk from Bern's station
        StartTestApplication.maps.addAddress("1", "Thunplatz", "3005", "Bern", 46.9405, 7.4525);
        openPlanner();
        planner.plan("Bern", "Thunplatz");
        MainScreenStart.png(main, "planner-results-short");
        VibeJourney shortTrip = listedJourneys().get(0);

        planner.pick(R.id.edt_to_station, "Zürich");
        MainScreenStart.await(() -> planner.journeyRow(0) != null && !listedJourneys().isEmpty()
                && "Zürich".equals(listedJourneys().get(0).getArrivalPoi().getName()));
        VibeJourney longTrip = listedJourneys().get(0);
        // no departure was put on Bern's board: the row names the route's regional train
        MainScreenStart.await(() -> planner.journeyRow(0) != null && MainScreenStart.texts(planner.journeyRow(0)).contains("R Zürich HB"));
        assertTrue(shortTrip.getArrivalTimestampPlanned() - shortTrip.getDepartureTimestampPlanned()
                < longTrip.getArrivalTimestampPlanned() - longTrip.getDepartureTimestampPlanned());
    }

    @Test
    public void aReplacementJourneyIsPlannedAgainFromHereAndItsFirstJourneyOpens() {
        MainScreenStart.backend().addStop("8505000", "Luzern", 47.0502, 8.3093);
        stations();
        MainScreenStart.locateDevice(47.0502, 8.3093);
        ActivityController<MainActivity> controller = MainScreenStart.start(new GoogleMapStandIn());
        main = controller.get();
        // a ride's receipt with the journey it replaced, closed: the main screen gets the journey
        MobilityReservationDetail ride = new Gson().fromJson("{\"providerId\":\"p\",\"startStationName\":\"Luzern\"}",
                MobilityReservationDetail.class);
        UpstreamOrder order = new UpstreamOrder("order-9", UpstreamOrderState.PROCESSING, UpstreamOrderType.RESERVATION,
                null, null, null, "p", null, null, ride, null);
        ReceiptActivity receipt = MainScreenStart.track(Robolectric.buildActivity(ReceiptActivity.class, new Intent(main, ReceiptActivity.class)
                .putExtra(ReceiptActivity.KEY_ORDER, order).putExtra(ReceiptActivity.KEY_IS_FROM_RIDING_ACTIVITY, true)
                .putExtra("replacement_journey_for_recalculate", "{\"journey\":{\"arrivalPoi\":{\"lat\":47.3779,\"lon\":8.5403,"
                        + "\"name\":\"Zürich HB\",\"sourceId\":\"8503000\"}},\"replacementJourneys\":[]}")).setup()).get();
        receipt.findViewById(com.cyletec.sojotravel.R.id.iv_close).performClick();
        controller.newIntent(shadowOf(receipt).getNextStartedActivity());

        // the planner plans from the device's position to the journey's arrival and opens the first journey
        PlannerSteps steps = new PlannerSteps(main);
        MainScreenStart.await(() -> steps.detail() != null);
        String query = PlannerSteps.journeyQueries().get(0);
        assertTrue(query, query.contains("fromLat=47.0502") && query.contains("toLat=47.3779"));
        assertEquals("To Zürich HB", ((TextView) steps.detail().requireView().findViewById(com.cyletec.sojotravel.R.id.tv_journey_destination))
                .getText().toString());
    }

    @Test
    public void jpConfigFromTheAssetDecidesTheFirstPlannerScreen() {
        // jp_config.json of this flavor: no touch timetable, attribution shown, leg replacement on
        assertFalse(JourneyPlanConfig.Companion.getSHOULD_USE_TOUCH_TIME_TABLE());
        assertTrue(JourneyPlanConfig.Companion.getSHOULD_SHOW_SEARCH_PROVIDER_ATTRIBUTION());
        assertTrue(JourneyPlanConfig.Companion.getIS_LEG_REPLACEMENT_ENABLE());
        assertTrue(JourneyPlanConfig.Companion.getIS_DYNAMIC_ROUTE_COLOR_ENABLE());

        RequestPoi here = poi("here", "Current location", 47.0502, 8.3093);
        RequestPoi zurich = poi("8503000", "Zürich HB", 47.3779, 8.5403);
        // without the touch timetable the planner opens on the place search, not on the home tiles
        assertEquals(PlacesSearchFragment.class,
                new JourneyPlannerGraph(false, here, null, false).getRootDirection().getFragmentClass());
        assertEquals(JourneyResultsFragment.class,
                new JourneyPlannerGraph(false, here, zurich, false).getRootDirection().getFragmentClass());
    }

    private static RequestPoi poi(String id, String name, double lat, double lon) {
        return new RequestPoi(id, name, lat, lon, false, 0L, null, null,
                Collections.emptyList(), Collections.emptyList(), RequestPoiType.NORMAL);
    }
}
