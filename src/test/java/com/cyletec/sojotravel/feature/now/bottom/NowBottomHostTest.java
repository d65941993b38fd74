/*
 * Runs the main screen end to end in Robolectric with native graphics, with the Play services,
 * Places, Firebase and map classes replaced by the shadows listed in @Config. The backend object
 * is fetched from StartTestApplication and seeded separately for each test. setUp seeds two stops
 * and hands the map to ShadowMapView before any activity exists. Each test then adds its own data
 * and calls start, which builds MainActivity and waits for the device's marker. The helpers
 * markerAt, tap and backToHereAndNow act on the map and the sheet only after awaiting the marker
 * or fragment they need, because markers and sheets appear asynchronously. tearDown undoes the
 * shared state: the open screens, the app mode singleton, the shadow's static map and the backend.
 */
package com.cyletec.sojotravel.feature.now.bottom;

import static com.cyletec.sojotravel.feature.MainScreenStart.acceptTerms;
import static com.cyletec.sojotravel.feature.MainScreenStart.await;
import static com.cyletec.sojotravel.feature.MainScreenStart.closeScreens;
import static com.cyletec.sojotravel.feature.MainScreenStart.frames;
import static com.cyletec.sojotravel.feature.MainScreenStart.launch;
import static com.cyletec.sojotravel.feature.MainScreenStart.locateDevice;
import static com.cyletec.sojotravel.feature.MainScreenStart.png;
import static com.cyletec.sojotravel.feature.MainScreenStart.texts;
import static com.cyletec.sojotravel.feature.MainScreenStart.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.jp.data.model.JourneyResultNavigateSources;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.jp.ui.results.journeys.list.adapter.BannerItemViewHolder;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.map.data.model.StationDeparture;
import com.cyletec.map.feature.nowmap.BackReason;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.routing.Stop;
import com.cyletec.model.domain.routing.StopType;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainPage;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment;
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment;
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListAdapter;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogFragment;
import com.cyletec.standin.VibeBackendStandIn;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen's map and its bottom sheet as a user meets them from the start (terms accepted, the
 * splash opens the main screen, the map - its stand-in - has loaded, the device has a fix 2 km north
 * of Bern's station): the stops, mobility stations and vehicles around from the backend (stand-in),
 * the device's position, here-and-now at the sheet's root; a tap on a stop opens its departures, a
 * departure its detail, the planned service changes their dialog; a long press drops a pin whose
 * sheet opens at its point (its address from the start host's maps stand-in); for a signed-in user in
 * smart mode, here and now lists the predicted journeys of the backend's journey intents. Each sheet
 * is saved as a PNG of the window (target/now-*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class, ShadowMapView.class,
                ShadowPlaces.class, ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api"})
public class NowBottomHostTest {
    // Milliseconds in a minute, used for departure times counted from the test's start.
    private static final long MINUTE = 60_000L;
    // The device fix lies 0.018 degrees of latitude north of BERN at the same longitude, about
    // 0.018 × 111 km ≈ 2 km.
    private static final LatLng DEVICE = new LatLng(46.9670, 7.4391);
    private static final LatLng BERN = new LatLng(46.9490, 7.4391);
    // About 0.025 degrees of longitude east of DEVICE, roughly 0.025 × 111 km × cos 47° ≈ 1.9 km.
    private static final LatLng WANKDORF = new LatLng(46.9676, 7.4643);

    // The map that setUp hands to ShadowMapView; tests read its shown markers and camera and send
    // it clicks and long presses.
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    private VibeBackendStandIn backend;
    private MainActivity main;
    private NowFragment now;
    private NowNavGraphBottomSheetFragment sheet;

    @Before
    public void setUp() {
        // The backend lives in a static field of the test application, so it is read by
        // reflection; tearDown closes it after each test.
        backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        // Bern's stop is the board that every departure test taps; Zürich HB, id 8503000, is where
        // those departures go.
        backend.addStop("8507000", "Bern", BERN.latitude, BERN.longitude);
        backend.addStop("8503000", "Zürich HB", 47.3779, 8.5403);
        // Set before start builds the activity and its map view, and cleared in tearDown so the
        // static field does not carry one test's map into the next.
        ShadowMapView.map = map.map;
        map.reportsLoaded = true;
    }

    @After
    public void tearDown() {
        // Screens are closed first, while the map and backend they use are still in place.
        closeScreens();
        // AppModeStatus is a singleton and the predicted-journeys test switches it to SMART, so
        // every test ends back in BASIC.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.BASIC, false);
        ShadowMapView.map = null;
        backend.close();
    }

    /** The user starts the app: the splash opens the main screen, its map loads and shows the device's position. */
    private void start() {
        // Terms are accepted before launch so the splash goes on to the main screen.
        acceptTerms();
        // The fix is set before the activity exists, so the app's first location request already
        // gets DEVICE.
        locateDevice(DEVICE.latitude, DEVICE.longitude);
        // setup() runs the activity through create, start and resume before the now fragment is
        // read.
        main = track(Robolectric.buildActivity(MainActivity.class, launch(null)).setup()).get();
        now = main.getNowFragment();
        // The sheet host is the child fragment in the now fragment's fl_now_bottom_sheet
        // container; every later check reads its current bottom fragment.
        sheet = (NowNavGraphBottomSheetFragment) now.getChildFragmentManager().findFragmentById(R.id.fl_now_bottom_sheet);
        // The my-location marker at DEVICE shows that the map is up and the fix has arrived; every
        // test starts from there.
        await(() -> markerAt(DEVICE, MarkerLayerZIndex.MY_LOCATION) != null);
    }

    /** The shown marker of the layer at the point, or null. */
    private GoogleMapStandIn.MapMarker markerAt(LatLng point, MarkerLayerZIndex layer) {
        for (GoogleMapStandIn.MapMarker marker : map.shownMarkers()) {
            // A marker matches only when it is visible, at exactly the point (LatLng equality, no
            // tolerance) and carrying the layer's z-index, which is what tells the layers apart;
            // the first match wins.
            if (marker.visible && marker.position.equals(point) && marker.zIndex == layer.getValue()) {
                return marker;
            }
        }
        return null;
    }

    /** Taps the marker of the layer at the point once it is on the map, and waits for the sheet it opens. */
    private <F extends Fragment> F tap(LatLng point, MarkerLayerZIndex layer, Class<F> opens) {
        // The marker is awaited first because markers come from asynchronous loads; click
        // returning true means the map handled the tap.
        await(() -> markerAt(point, layer) != null);
        assertTrue(map.click(markerAt(point, layer)));
        // The sheet counts as open only once its current bottom fragment is of the expected class
        // and also resumed.
        await(() -> opens.isInstance(sheet.getCurrentBottomFragment()) && sheet.getCurrentBottomFragment().isResumed());
        frames(500);
        return opens.cast(sheet.getCurrentBottomFragment());
    }

    /** The menu button (a back arrow over a sheet) goes back to here and now. */
    private void backToHereAndNow() {
        // Over a sheet the menu button acts as back, so a click returns to here and now.
        now.requireView().findViewById(R.id.iv_menu).performClick();
        await(() -> sheet.getCurrentBottomFragment() instanceof HereAndNowFragment);
        frames(500);
    }

    /** A stop of the type (a station: a parent stop) served by the mode, as the POI service answers it. */
    private static Stop station(String id, String name, LatLng at, ModeOfTransport mode, StopType type) {
        // Only the position, name, id, a single mode and the stop type are filled in; every other
        // field is null or empty.
        return new Stop(at.latitude, at.longitude, name, null, "standin", id, VibePoiType.STOP, null, null, Collections.emptyMap(),
                Collections.singletonList(mode), Collections.emptyList(), type, null, null, null, null);
    }

    private static String text(View root, int id) {
        // Reads the text of a TextView by id under root; a missing id or a view that is not a
        // TextView throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of the list of the view holder type, as laid out on the screen. */
    private static List<View> rows(RecyclerView list, Class<?> holderType) {
        // Looks only at the RecyclerView's attached children, so rows scrolled off screen are not
        // counted; matches keep their on-screen order, and holders of other classes such as
        // headers and banners are dropped.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holderType.isInstance(list.getChildViewHolder(list.getChildAt(i)))) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void hereAndNowIsTheSheetsRootAndItsPlaceSearchOpensThePlanner() throws Exception {
        start();
        HereAndNowFragment hereAndNow = (HereAndNowFragment) sheet.getCurrentBottomFragment();
        // At the sheet's root nothing has set a back reason yet, so it reads UNKNOWN.
        assertEquals(BackReason.UNKNOWN, sheet.getCurrentBackReason());
        assertEquals(now, hereAndNow.getCallback());
        View search = hereAndNow.requireView().findViewById(R.id.fl_place_search_container);
        // A positive height shows the search field was laid out, not just inflated.
        assertTrue(search.getHeight() > 0);
        png(main.getWindow(), "now-here-and-now");

        search.performClick();
        frames(100);
        assertEquals(MainPage.JOURNEY_PLANNER, main.getCurrentFragmentId());
        List<Fragment> screens = main.getSupportFragmentManager().getFragments();
        // The planner opened by the search is the last fragment in the activity's fragment
        // manager.
        PlacesSearchFragment planner = (PlacesSearchFragment) screens.get(screens.size() - 1);
        assertEquals(JourneyResultNavigateSources.FROM_PLANNER_BUTTON, planner.getFromSource());
    }

    @Test
    public void theMapShowsTheStationsAroundAndTheDevicesPositionButNoStopOfAnUnknownMode() throws Exception {
        backend.addPoi(station("8516161", "Bern Wankdorf", WANKDORF, ModeOfTransport.TRAIN, StopType.PARENT));
        // an entrance of Bern's station
        LatLng entrance = new LatLng(46.9497, 7.4380);
        backend.addPoi(station("8507000E1", "Bern, Bollwerk", entrance, ModeOfTransport.TRAIN, StopType.ENTRANCE_EXIT));
        // a stop served by no known mode of transport is left off the map
        LatLng depot = new LatLng(46.9600, 7.4100);
        backend.addPoi(station("8507099", "Bern depot", depot, ModeOfTransport.UNKNOWN, StopType.PARENT));

        start();

        // the stations near the device, asked for by their stop types' names (the map's config)
        await(() -> markerAt(BERN, MarkerLayerZIndex.TRANSPORT_STATION) != null
                && markerAt(WANKDORF, MarkerLayerZIndex.TRANSPORT_STATION) != null
                && markerAt(entrance, MarkerLayerZIndex.TRANSPORT_STATION) != null);
        // The map asks /v1/pois with stop type names in the query; both a PARENT and an
        // ENTRANCE_EXIT request must have reached the backend.
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("/v1/pois") && r.query.contains("PARENT")));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("/v1/pois") && r.query.contains("ENTRANCE_EXIT")));
        // Compared by position alone, so no marker of any layer may sit at the depot.
        assertTrue(map.shownMarkers().stream().noneMatch(marker -> depot.equals(marker.position)));
        // the device's position, as the location host delivers its fixes to the app's location request
        assertTrue(markerAt(DEVICE, MarkerLayerZIndex.MY_LOCATION).visible);
        png(main.getWindow(), "now-map");
    }

    @Test
    public void aStopsBoardListsItsDeparturesAndOpensTheirServiceChangesAndADeparturesDetail() throws Exception {
        // Departure times are offsets from now, so they are always upcoming, whatever the clock
        // says.
        long time = System.currentTimeMillis();
        backend.addDeparture("8507000", "8503000", "IC 1", "train", time + 10 * MINUTE, "7");
        backend.addDeparture("8507000", "8503000", "IR 15", "train", time + 25 * MINUTE, "5");
        // a bus at the station is not on its train board
        backend.addDeparture("8507000", "8503000", "20", "bus", time + 5 * MINUTE, "B");
        // One planned-work message at Bern, attached to IC 1 only.
        backend.addServiceMessage("8507000", "PLANNED_WORK", "Works at Bern", "Track works between Bern and Olten", "IC 1");
        start();

        DepartureListFragment board = tap(BERN, MarkerLayerZIndex.TRANSPORT_STATION, DepartureListFragment.class);
        // Opening the board through its marker sets the back reason to DEPARTURE_LIST.
        assertEquals(BackReason.DEPARTURE_LIST, sheet.getCurrentBackReason());
        assertEquals("Bern", text(board.requireView(), R.id.tv_station_name));
        RecyclerView departures = board.requireView().findViewById(R.id.rv_list_departure);
        // Only departure-detail rows count; with the bus left off the train board, IC 1 and IR 15
        // make two, in time order.
        await(() -> rows(departures, DepartureListAdapter.StationDepartureDetailViewHolder.class).size() == 2);
        List<View> rows = rows(departures, DepartureListAdapter.StationDepartureDetailViewHolder.class);
        // The row's texts form the failure message, so a failure shows what was on screen.
        assertTrue(texts(rows.get(0)).toString(), texts(rows.get(0)).containsAll(Arrays.asList("IC 1", "Zürich HB")));
        assertTrue(texts(rows.get(1)).contains("IR 15"));
        for (View row : rows) {
            assertTrue(row.getHeight() > 0);
        }
        // the services at the station, for the filter
        assertEquals(2, ((RecyclerView) board.requireView().findViewById(R.id.recycler_service_name)).getAdapter().getItemCount());
        png(main.getWindow(), "now-departures");

        // the planned service changes of the station's services
        View changes = null;
        // The changes row is found by its localized title among the laid-out children of the list.
        for (int i = 0; i < departures.getChildCount(); i++) {
            if (texts(departures.getChildAt(i)).contains(main.getString(R.string.n4_station_board_planned_service_changes))) {
                changes = departures.getChildAt(i);
            }
        }
        changes.performClick();
        // The dialog goes into the board's child fragment manager under
        // ServiceChangeDialogFragment's tag, so it is awaited there.
        await(() -> board.getChildFragmentManager().findFragmentByTag(ServiceChangeDialogFragment.Companion.getTAG()) != null);
        DialogFragment dialogFragment = (DialogFragment) board.getChildFragmentManager().findFragmentByTag(ServiceChangeDialogFragment.Companion.getTAG());
        Dialog dialog = dialogFragment.requireDialog();
        ViewGroup messages = dialog.findViewById(R.id.ll_service_messages_container);
        // The dialog's message container fills asynchronously; the test waits for four children.
        await(() -> messages.getChildCount() == 4);
        List<String> shown = texts(messages);
        assertTrue(shown.toString(), shown.contains("Works at Bern"));
        // The planned-work message is listed before the first entry that mentions IR 15.
        assertTrue(shown.toString(), shown.indexOf("Works at Bern") < shown.indexOf(shown.stream().filter(t -> t.contains("IR 15")).findFirst().get()));
        png(dialog.getWindow(), "now-service-changes");
        dialog.findViewById(R.id.iv_close).performClick();
        frames(500);

        // a departure's detail: its trip's stops and its service message
        rows.get(0).performClick();
        await(() -> sheet.getCurrentBottomFragment() instanceof DepartureDetailFragment);
        DepartureDetailFragment detail = (DepartureDetailFragment) sheet.getCurrentBottomFragment();
        ViewGroup stops = detail.requireView().findViewById(R.id.departure_detail_view);
        // Two stop rows, Bern then Zürich HB, and the view has been laid out with a height.
        await(() -> stops.getChildCount() == 2 && stops.getHeight() > 0);
        assertEquals(BackReason.DEPARTURE_DETAIL, sheet.getCurrentBackReason());
        assertTrue(texts(stops.getChildAt(0)).contains("Bern"));
        assertTrue(texts(stops.getChildAt(1)).contains("Zürich HB"));
        // The detail repeats the service message that the board's dialog showed for IC 1.
        assertTrue(texts(detail.requireView().findViewById(R.id.ll_service_information)).contains("Works at Bern"));
        png(main.getWindow(), "now-departure-detail");
    }

    @Test
    public void theServiceChangesRowComesBackBelowTheBannerWhenItsServiceIsShownAgain() throws Exception {
        long time = System.currentTimeMillis();
        backend.addDeparture("8507000", "8503000", "IC 1", "train", time + 10 * MINUTE, "7");
        backend.addDeparture("8507000", "8503000", "IR 15", "train", time + 25 * MINUTE, "5");
        backend.addServiceMessage("8507000", "PLANNED_WORK", "Works at Bern", "Track works between Bern and Olten", "IC 1");
        start();
        DepartureListFragment board = tap(BERN, MarkerLayerZIndex.TRANSPORT_STATION, DepartureListFragment.class);
        RecyclerView departures = board.requireView().findViewById(R.id.rv_list_departure);
        RecyclerView services = board.requireView().findViewById(R.id.recycler_service_name);
        // Waits for one planned-service row and two service chips; the list also holds exactly one
        // banner row.
        await(() -> rows(departures, DepartureListAdapter.PlannedServiceViewHolder.class).size() == 1 && services.getChildCount() == 2);
        assertEquals(1, rows(departures, BannerItemViewHolder.class).size());

        // only IR 15 shown: no changes for it; then IC 1 too: its changes are back, under the banner
        for (String service : Arrays.asList("IR 15", "IC 1")) {
            // Each pass clicks the chip whose texts hold the service name: IR 15 first, then IC 1.
            for (int i = 0; i < services.getChildCount(); i++) {
                if (texts(services.getChildAt(i)).contains(service)) {
                    services.getChildAt(i).performClick();
                }
            }
            frames(500);
        }
        await(() -> rows(departures, DepartureListAdapter.PlannedServiceViewHolder.class).size() == 1);
        // Adapter positions are compared rather than child order, and the banner must come before
        // the changes row.
        assertTrue(departures.getChildAdapterPosition(rows(departures, BannerItemViewHolder.class).get(0))
                < departures.getChildAdapterPosition(rows(departures, DepartureListAdapter.PlannedServiceViewHolder.class).get(0)));
    }

    @Test
    public void aTapOnTheDisruptionBannerOfABoardDoesNotRunThePermissionBannersAction() {
        // The adapter is used alone, with no activity or list: a banner holder is created and
        // bound by hand.
        DepartureListAdapter adapter = new DepartureListAdapter();
        List<String> tapped = new ArrayList<>();
        adapter.setListCallback(new DepartureListAdapter.ListCallback() {
            @Override public void onDepartureClicked(StationDeparture departure) { tapped.add("departure"); }
            @Override public void onPlannedServiceHeaderClicked() { tapped.add("service changes"); }
            @Override public void onPermissionBannerClicked() { tapped.add("permission banner"); }
            @Override public void onClosePermissionBannerClicked() { tapped.add("close permission banner"); }
        });
        // With the disruption banner on, position 0 is the banner, so its view type is used to
        // create the holder.
        adapter.updateDisruptionBanner(true);
        RecyclerView.ViewHolder banner = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(banner, 0);
        banner.itemView.performClick();
        // None of the four callbacks ran on the banner's click.
        assertEquals(Collections.emptyList(), tapped);
    }

    @Test
    public void aLongPressDropsAPinWhoseSheetOpensAtThePointUnlessABoardIsOpen() throws Exception {
        // An address at exactly the point that is long-pressed below, so the dropped pin's lookup
        // can find Kochergasse 4.
        StartTestApplication.maps.addAddress("4", "Kochergasse", "3011", "Bern", 46.9470, 7.4450);
        start();
        // over a station's board, a long press drops no pin
        tap(BERN, MarkerLayerZIndex.TRANSPORT_STATION, DepartureListFragment.class);
        LatLng point = new LatLng(46.9470, 7.4450);
        map.longPress(point);
        frames(1000);
        // After a second of frames the board is still in front, so no pin sheet replaced it.
        assertTrue(sheet.getCurrentBottomFragment() instanceof DepartureListFragment);
        backToHereAndNow();

        map.longPress(point);
        await(() -> sheet.getCurrentBottomFragment() instanceof DroppedInLocationFragment);
        View pin = sheet.getCurrentBottomFragment().requireView();
        // The address fills in after the sheet opens, so it is awaited through its "Near " prefix.
        await(() -> text(pin, R.id.tv_dropped_in_address).startsWith("Near "));
        assertEquals("Near Kochergasse 4, Bern", text(pin, R.id.tv_dropped_in_address));
        // the pin is on the map and the camera went to it (the device is over 2 km away)
        await(() -> point.equals(map.camera.target));
        assertTrue(map.shownMarkers().stream().anyMatch(marker -> point.equals(marker.position) && marker.visible));
        assertTrue(pin.findViewById(R.id.btn_get_direction).getHeight() > 0);
        png(main.getWindow(), "now-dropped-pin");

        // where geocoding finds no address, the sheet names the pin's coordinates
        backToHereAndNow();
        // A point with no address registered for it.
        LatLng field = new LatLng(46.9812, 7.4733);
        map.longPress(field);
        await(() -> sheet.getCurrentBottomFragment() instanceof DroppedInLocationFragment);
        View nowhere = sheet.getCurrentBottomFragment().requireView();
        await(() -> text(nowhere, R.id.tv_dropped_in_address).startsWith("Near "));
        // Without an address the sheet shows the pin's coordinates as given, four decimals each.
        assertEquals("Near 46.9812, 7.4733", text(nowhere, R.id.tv_dropped_in_address));
    }

    /** A journey intent (backend fact) from Bern to the stop, by train, any time of the day. */
    private static JsonObject intent(String id, String confidence, JsonObject from, JsonObject to) {
        // A TIME_WINDOW from 00:00:00 to 23:59:59 in the Zurich zone, so the intent applies at any
        // time the test runs.
        JsonObject window = new JsonObject();
        window.addProperty("type", "TIME_WINDOW");
        window.addProperty("timezone", "Europe/Zurich");
        window.addProperty("timeWindowStart", "00:00:00");
        window.addProperty("timeWindowEnd", "23:59:59");
        // One train leg with the same ends as the intent.
        JsonObject leg = new JsonObject();
        leg.addProperty("transitMode", "train");
        leg.add("departurePoi", from);
        leg.add("arrivalPoi", to);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject intent = new JsonObject();
        intent.addProperty("id", id);
        intent.addProperty("sourceName", "standin");
        intent.addProperty("sourceId", id);
        intent.add("departurePoi", from);
        intent.add("arrivalPoi", to);
        intent.addProperty("confidence", confidence);
        intent.add("departureScheduling", window);
        intent.add("legs", legs);
        return intent;
    }

    // A STOP POI in the JSON shape that the journey intents carry.
    private static JsonObject stop(String id, String name, double lat, double lon) {
        JsonObject stop = new JsonObject();
        stop.addProperty("lat", lat);
        stop.addProperty("lon", lon);
        stop.addProperty("name", name);
        stop.addProperty("sourceName", "standin");
        stop.addProperty("sourceId", id);
        stop.addProperty("type", "STOP");
        return stop;
    }

    @Test
    public void hereAndNowListsThePredictedJourneysOfTheCertainIntentForASignedInSmartModeUser() throws Exception {
        // Facts expire a day from now: 86_400_000 ms = 24 × 3,600,000.
        long expires = System.currentTimeMillis() + 86_400_000L;
        JsonObject bern = stop("8507000", "Bern", BERN.latitude, BERN.longitude);
        // Olten is only a LIKELY intent, and the list must leave it out; Zürich HB below is
        // CERTAIN and must be shown.
        backend.addFact("journey_intents", intent("to-olten", "LIKELY", bern, stop("8500218", "Olten", 47.3519, 7.9076)), expires, "LIKELY");
        backend.addFact("journey_intents", intent("to-zurich", "CERTAIN", bern, stop("8503000", "Zürich HB", 47.3779, 8.5403)), expires, "CERTAIN");
        acceptTerms();
        // Signs a user up against the backend through the app's authentication use case, before
        // the activity exists.
        AccountTestSteps.register(CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication())
                .provideAuthenticationUseCase(), backend, "+41790000018");
        // Set before start so the now screen opens in smart mode; tearDown sets it back to BASIC.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, false);

        start();

        HereAndNowFragment hereAndNow = (HereAndNowFragment) sheet.getCurrentBottomFragment();
        RecyclerView journeys = hereAndNow.requireView().findViewById(R.id.rv_journey_intent);
        await(() -> journeys.getChildCount() > 0 && journeys.getHeight() > 0);
        png(main.getWindow(), "now-predicted-journeys");
        List<String> shown = texts(journeys);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Zürich HB")));
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.contains("Olten")));

        // a predicted journey opens its detail in the sheet
        View first = null;
        // The first child holding a departure time view is a journey row; children without that
        // view are skipped.
        for (int i = 0; i < journeys.getChildCount() && first == null; i++) {
            if (journeys.getChildAt(i).findViewById(R.id.tv_journey_departure_time) != null) {
                first = journeys.getChildAt(i);
            }
        }
        first.performClick();
        await(() -> sheet.getCurrentBottomFragment() instanceof JourneyDetailFragment);
        View detail = sheet.getCurrentBottomFragment().requireView();
        // Waits until the journey detail has been laid out with a height before reading its texts.
        await(() -> detail.findViewById(R.id.journey_detail_view).getHeight() > 0);
        assertTrue(texts(detail).toString(), texts(detail).stream().anyMatch(t -> t.contains("Zürich HB")));
        png(main.getWindow(), "now-journey-detail");
    }
}
