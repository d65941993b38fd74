package com.cyletec.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.model.PrivateTransitItem;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.GoogleClientImpl;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.jp.data.config.JourneyPlanConfig;
import com.cyletec.jp.data.model.JourneyListItem;
import com.cyletec.jp.data.model.JourneyPlannerParams;
import com.cyletec.jp.data.model.JourneyResultNavigateSources;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.jp.ui.home.HomeScreenFragment;
import com.cyletec.jp.ui.nudgemodal.ModalData;
import com.cyletec.jp.ui.nudgemodal.ModalFragment;
import com.cyletec.jp.ui.nudgemodal.mobility.MobilityModalFragment;
import com.cyletec.jp.ui.nudgemodal.occupancy.OccupancyModalFragment;
import com.cyletec.jp.ui.JourneyPlannerGraph;
import com.cyletec.jp.ui.results.JourneyResultsFragment;
import com.cyletec.jp.ui.results.journeys.OnJourneyClickedCallback;
import com.cyletec.jp.ui.results.journeys.list.ListJourneyAdapterImpl;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogFragment;
import com.cyletec.jp.views.journey.JourneyDetailView;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.feed.NudgeData;
import com.cyletec.model.domain.feed.NudgeItem;
import com.cyletec.model.domain.feed.content.FeedItemNudgeContent;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.utils.model.ReplacementVibeJourney;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The journey planner as the app starts it (JourneyPlanner.init with the core graph) and opens it
 * (PlacesSearchFragment.newInstance): the backend, Google Places and Google's web API are the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlaces.class, ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class,
        ShadowFusedLocationProviderClient.class},
        instrumentedPackages = {"com.google.android.libraries.places.api", "com.google.android.gms.common",
                "com.google.android.gms.location"})
public class JourneyPlannerJobsTest {
    static final LatLngBounds SWITZERLAND = new LatLngBounds(new LatLng(45.8, 5.9), new LatLng(47.9, 10.5));
    private static final long MINUTE = 60_000L;

    /** The screen that hosts the planner and its modals, as MainActivity does. */
    public static class Host extends AppCompatActivity implements OnJourneyClickedCallback,
            ModalFragment.ModalFragmentCallback {
        final List<ReplacementVibeJourney> opened = new ArrayList<>();
        final List<String> modalActions = new ArrayList<>();

        @Override
        public void onJourneyItemClicked(ReplacementVibeJourney journey) {
            opened.add(journey);
        }

        @Override
        public void onInterModalJourneyItemClicked(ReplacementVibeJourney journey) {
            opened.add(journey);
        }

        @Override
        public void onPrivateTransitJourneyItemClicked(PrivateTransitItem item, boolean isFallback) {
        }

        @Override
        public void closeModalFragment(ModalFragment.ModalFragmentType type) {
            modalActions.add("close " + type);
        }

        @Override
        public void onAlternativeJourneySelected(VibeJourney journey, ModalFragment.ModalFragmentType type) {
            modalActions.add("alternative " + type + " " + journey.getId());
        }

        @Override
        public void replanJourney(ModalFragment.ModalFragmentType type) {
            modalActions.add("replan " + type);
        }

        @Override
        public void stopCurrentBookmark(ModalFragment.ModalFragmentType type) {
        }

        @Override
        public void onModalShown(ModalFragment.ModalFragmentType type) {
        }

        @Override
        public void onModalHidden(ModalFragment.ModalFragmentType type) {
        }
    }

    private CoreGraphStart start;
    private MapsWebStandIn maps;
    private PlacesSearchFragment search;
    private Host host;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
        maps = new MapsWebStandIn("google-api-key");
        AppModeStatus.INSTANCE.init(start.component.providePreferencesRepository());
        JourneyPlanner.INSTANCE.init(RuntimeEnvironment.getApplication(), "ch", "switzerland", SWITZERLAND,
                "places-key", withGoogleWebApiAt(start.component, maps.url()));
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        maps.close();
        start.close();
    }

    /** The core graph with its Google web client pointed at the stand-in (the address is a setting). */
    static CoreComponent withGoogleWebApiAt(CoreComponent core, String url) {
        GoogleServiceApi api = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(GoogleServiceApi.class);
        GoogleClient google = new GoogleClientImpl(new GoogleServiceRepo(api, "google-api-key"));
        return (CoreComponent) Proxy.newProxyInstance(CoreComponent.class.getClassLoader(),
                new Class<?>[]{CoreComponent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("provideGoogleClient")) {
                        return google;
                    }
                    try {
                        return method.invoke(core, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.get(); i++) {
            // animations and delayed posts run on the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.get());
    }

    private <T extends Fragment> T show(T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private void openSearch(JourneyPlannerParams params) {
        search = show(PlacesSearchFragment.Companion.newInstance(params));
    }

    private <T extends View> T view(int id) {
        return search.requireView().findViewById(id);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of the search list whose texts start with text, or null. */
    private View row(String text) {
        RecyclerView list = view(R.id.recycler_search_result);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the text into the field, waits for the place the search lists and picks it. */
    private void pick(int field, String text) throws InterruptedException {
        EditText edit = view(field);
        edit.requestFocus();
        idle();
        edit.setText(text);
        await(() -> row(text) != null);
        row(text).performClick();
        idle();
    }

    private RecyclerView journeys() {
        Fragment results = search.getChildFragmentManager().findFragmentById(R.id.fl_journey_result);
        return results == null || results.getView() == null ? null : results.requireView().findViewById(R.id.rv_list_journey);
    }

    /** Plans Bern -> Zürich from the search screen and waits for the journeys. */
    private void planBernToZurich() throws InterruptedException {
        openSearch(new JourneyPlannerParams());
        pick(R.id.edt_from_station, "Bern");
        pick(R.id.edt_to_station, "Zürich");
        await(() -> journeyRow() != null);
    }

    /**
     * Waits until the results list has stopped loading (it pages on by itself until it fills the
     * screen, and a new search or page waits for the running one).
     */
    private void settle() throws InterruptedException {
        int[] quiet = {0};
        await(() -> (loadingRow() ? quiet[0] = 0 : ++quiet[0]) > 10);
    }

    /** Whether the results list shows its loading row. */
    private boolean loadingRow() {
        RecyclerView list = journeys();
        for (int i = 0; i < list.getChildCount(); i++) {
            View progress = list.getChildAt(i).findViewById(R.id.pb_progress);
            if (progress != null && progress.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** The first journey row the results list shows (from Bern), or null. */
    private View journeyRow() {
        RecyclerView list = journeys();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains("Bern"))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private List<String> journeyQueries() {
        List<String> queries = new ArrayList<>();
        for (VibeBackendStandIn.Received received : start.backend.received()) {
            if ("/v1/journey".equals(received.path)) {
                queries.add(received.query);
            }
        }
        return queries;
    }

    @Test
    public void planAJourneyFromTwoPlacesAndOpenItsDetail() throws Exception {
        start.backend.delayJourneys(10, "Delay of 10 minutes");
        planBernToZurich();

        String query = journeyQueries().stream().filter(q -> q.contains("mode=PUBLIC_TRANSPORT")).findFirst().get();
        assertTrue(query, query.contains("fromName=Bern") && query.contains("toName=Zürich") && query.contains("departureTime="));
        // the first journey runs late: its train is named and carries the delay warning
        View first = journeyRow();
        assertTrue(texts(first).toString(), texts(first).contains("IC 1"));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.cl_container_legs)).getChildCount());
        first.performClick();
        idle();

        assertEquals(1, host.opened.size());
        JourneyDetailView detail = new JourneyDetailView(host);
        host.setContentView(detail);
        detail.bindJourney(host.opened.get(0).getJourney());
        await(() -> texts(detail).contains("Delay: Delay of 10 minutes"));
        // the detail gives the delay of its times and the train's delay message
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("+ 10 min", "Delay: Delay of 10 minutes")));
    }

    @Test
    public void changingTheTimeToArrivePlansAgainByArrival() throws Exception {
        planBernToZurich();
        settle();

        ((TextView) view(R.id.tv_time_picker)).performClick();
        idle();
        int before = journeyQueries().size();
        DialogFragment dialog = (DialogFragment) search.getChildFragmentManager()
                .findFragmentByTag(TimeFilterDialogFragment.Companion.getTAG());
        dialog.requireView().findViewById(R.id.tv_arrival).performClick();
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        await(() -> journeyQueries().stream().skip(before).anyMatch(q -> q.contains("arrivalTime=")));
        await(() -> journeyRow() != null);

        assertTrue(((TextView) view(R.id.tv_time_picker)).getText().toString().startsWith("Arrive"));
    }

    @Test
    public void replanFromTheCurrentLocationOpensTheFirstJourney() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.0502);
        here.setLongitude(8.3093);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        // the device's last fix reaches the location store
        await(() -> start.component.provideLocationLiveData().getLastLocationSync() != null);

        JourneyPlannerParams params = new JourneyPlannerParams();
        params.setTargetLocation(poi("8503000", "Zürich HB", 47.3779, 8.5403));
        params.setRecalculateRoute(true);
        openSearch(params);

        await(() -> host.opened.size() == 1);
        String query = journeyQueries().get(0);
        assertTrue(query, query.contains("fromLat=47.0502") && query.contains("toLat=47.3779"));
        assertEquals("Zürich HB", host.opened.get(0).getJourney().getArrivalPoi().getName());
    }

    @Test
    public void homeTilesShowTheStationsRunTheTutorialOnceAndEdit() throws Exception {
        HomeScreenFragment home = show(new HomeScreenFragment());
        View screen = home.requireView();

        // the stations of the default list are shown as tiles, and the tutorial starts on the first visit
        await(() -> texts(screen.findViewById(R.id.station_grid)).containsAll(List.of("Zürich HB", "Bern")));
        await(() -> screen.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.cl_tutorial).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_skip).performClick();
        await(() -> screen.findViewById(R.id.cl_tutorial).getVisibility() != View.VISIBLE);

        screen.findViewById(R.id.iv_jp_toolbar_icon_right).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_done).getVisibility());
        screen.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_done).getVisibility());
    }

    private static VibePoi station(String id, String name, double lat, double lon) {
        return new VibePoi(lat, lon, name, null, "standin", id, VibePoiType.STOP, null, null, Collections.emptyMap());
    }

    /** A train journey Bern -> Zürich HB in an hour that runs late (a delay message on its leg). */
    private static VibeJourney lateTrain(long departure) {
        VibePoi bern = station("8507000", "Bern", 46.9490, 7.4391);
        VibePoi zurich = station("8503000", "Zürich HB", 47.3779, 8.5403);
        VibeServiceMessage delay = new VibeServiceMessage("m1", VibeServiceMessageCategory.DELAY, "Delay of 10 minutes",
                "Delay of 10 minutes", null, Collections.emptyMap(), null, null, null, null);
        VibeTransitDetails train = new VibeTransitDetails("Zürich HB", "Zürich HB", "train", "IC 1", "IC 1", null, null,
                null, "7", null, "8", null, null, null, null, null, null, null, null, null,
                Collections.singletonList(delay), false, false);
        VibeLeg leg = new VibeLeg("late-1", "standin", "late-1", ModeOfTransport.TRAIN, bern, departure,
                departure + 10 * MINUTE, "Europe/Zurich", zurich, departure + 60 * MINUTE, departure + 70 * MINUTE,
                "Europe/Zurich", 95000, null, train, null, null, Confidence.LIKELY, null, null, null);
        return new VibeJourney("late", bern, departure, departure + 10 * MINUTE, "Europe/Zurich", zurich,
                departure + 60 * MINUTE, departure + 70 * MINUTE, "Europe/Zurich", Confidence.LIKELY, null, null,
                Collections.singletonList(leg), Collections.emptyMap(), Collections.emptyList(), false);
    }

    @Test
    public void mobilityModalOffersOtherConnectionsForALateTrain() throws Exception {
        VibeJourney late = lateTrain(System.currentTimeMillis() + 20 * MINUTE);
        MobilityModalFragment modal = show(MobilityModalFragment.Companion.newInstance(
                new ModalData(late.getLegs().get(0), late)));

        // once slid in, it asks the routing service for the connections of the next hour
        await(() -> texts(modal.requireView()).contains("Connections from Bern to Zürich HB"));
        RecyclerView connections = modal.requireView().findViewById(R.id.rv_suggest_connections);
        await(() -> connections.getChildCount() > 0);
        assertTrue(journeyQueries().get(0), journeyQueries().get(0).contains("fromLat=46.949"));

        modal.requireView().findViewById(R.id.rl_replan).performClick();
        modal.requireView().findViewById(R.id.iv_close_screen).performClick();
        assertEquals(List.of("replan MOBILITY", "close MOBILITY"), host.modalActions);
    }

    @Test
    public void occupancyModalShowsTheNudgeTextsForTheLeg() throws Exception {
        VibeJourney late = lateTrain(System.currentTimeMillis() + 20 * MINUTE);
        String detail = "{\"header-img\":\"\",\"header-label-bg-color\":\"#ffffff\","
                + "\"header-label-text\":\"[train ID] to [leg destination] is busy\",\"content-label\":\"Take the next one\","
                + "\"screen-bg-color-start\":\"#ffffff\",\"screen-bg-color-end\":\"#ffffff\",\"replan-journey\":\"Plan again\"}";
        FeedItemNudgeContent content = new FeedItemNudgeContent("Busy train", null, null, null, detail, null);
        NudgeItem nudge = new NudgeItem("n1", 1.0, System.currentTimeMillis(), "occupancy",
                Collections.emptyList(), content, null, new NudgeData(Collections.singletonList(late)));
        OccupancyModalFragment modal = show(OccupancyModalFragment.Companion.newInstance(nudge, late.getLegs().get(0)));

        await(() -> texts(modal.requireView()).contains("IC 1 to Zürich HB is busy"));
        assertTrue(texts(modal.requireView()).containsAll(List.of("Take the next one", "Plan again")));
        RecyclerView related = modal.requireView().findViewById(R.id.rv_suggest_connections);
        await(() -> related.getChildCount() == 1);
        related.getChildAt(0).performClick();
        assertEquals(List.of("alternative OCCUPANCY late"), host.modalActions);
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

    /** The planned departures of the journeys the results list holds, in list order. */
    private List<Long> listedDepartures() {
        List<Long> departures = new ArrayList<>();
        for (Object item : ((ListJourneyAdapterImpl) journeys().getAdapter()).getItems()) {
            if (item instanceof JourneyListItem) {
                departures.add(((JourneyListItem) item).getJourney().getJourney().getDepartureTimestampPlanned());
            }
        }
        return departures;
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
    public void resultsPageOnWithoutRepeatsAndEarlierJourneysAreSortedIn() throws Exception {
        planBernToZurich();
        settle();

        // first page: 3 journeys from the chosen time; the list pages on from the last one's departure
        List<String> queries = journeyQueries().stream().filter(q -> q.contains("mode=PUBLIC_TRANSPORT"))
                .collect(Collectors.toList());
        long first = param(queries.get(0), "departureTime");
        assertTrue(queries.get(0).contains("limit=3"));
        assertEquals(first + 60 * MINUTE - 1, param(queries.get(1), "departureTime"));
        List<Long> later = listedDepartures();
        assertEquals(later.stream().distinct().sorted().collect(Collectors.toList()), later);

        // a scroll that ends at the top asks for the journeys arriving by the first one's arrival
        RecyclerView list = journeys();
        list.scrollBy(0, 400);
        settle();
        list.smoothScrollBy(0, -400);
        await(() -> journeyQueries().stream().anyMatch(q -> q.contains("arrivalTime=")));
        String backward = journeyQueries().stream().filter(q -> q.contains("arrivalTime=")).findFirst().get();
        assertEquals(later.get(0) + 60 * MINUTE + 1, param(backward, "arrivalTime"));
        await(() -> listedDepartures().get(0) < later.get(0));
        List<Long> all = listedDepartures();
        assertEquals(all.stream().distinct().sorted().collect(Collectors.toList()), all);
    }

    @Test
    public void aJourneySearchWithoutResultsSaysSo() throws Exception {
        RequestPoi bern = poi("8507000", "Bern", 46.9490, 7.4391);
        JourneyPlannerParams params = new JourneyPlannerParams();
        params.setDepartLocation(bern);
        params.setTargetLocation(bern);
        params.setFromSource(JourneyResultNavigateSources.FROM_INTENT);
        openSearch(params);

        // the routing service finds nothing between a place and itself
        await(() -> journeys() != null && texts(search.requireView().findViewById(R.id.v_error_handling)).contains("Modify search"));
        List<String> shown = texts(search.requireView().findViewById(R.id.v_error_handling));
        assertTrue(shown.toString(), shown.get(0).startsWith("No journeys found for this search.")
                && shown.contains("Modify search"));
    }
}
