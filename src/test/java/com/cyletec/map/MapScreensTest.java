/*
 * Runs RidingMapFragment in a Robolectric FragmentActivity with the map Dagger graph built by
 * Map.init from a CoreGraphStart core graph. ShadowMapView hands the fragment the
 * GoogleMapStandIn's map, so drawn lines and markers can be read back. setUp must build both
 * graphs and set ShadowMapView.map before show creates a fragment. tearDown closes the core graph
 * and clears that static map. Journeys are written as JSON with PolyUtil-encoded polylines, read
 * by Gson into VibeJourney and converted with PrivateTransitJourney.fromJourney.
 */
package com.cyletec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.map.dagger.Map;
import com.cyletec.map.feature.ridding.RidingMapFragment;
import com.cyletec.map.layer.privatejourney.PrivateTransitJourneyLayer;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.model.domain.journey.VibeJourney;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The map screens as the app starts them: the map graph built by Map.init from the core graph,
 * the fragments injected from it, and the map handed over by the (stand-in) Google map host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
public class MapScreensTest {

    private CoreGraphStart core;
    /**
     * JUnit creates a new test instance per test method, so each test starts with an empty map.
     */
    private final GoogleMapStandIn standIn = new GoogleMapStandIn();

    @Before
    public void setUp() throws Exception {
        core = new CoreGraphStart();
        Map.INSTANCE.init(core.component);
        // A static field, so every MapView Robolectric creates gets this map until tearDown sets
        // it back to null.
        ShadowMapView.map = standIn.map;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        core.close();
        ShadowMapView.map = null;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds and fully sets up a bare FragmentActivity, then adds the fragment to its content view
     * with commitNow, so the fragment is attached on return. Idling the main looper afterwards
     * runs callbacks posted during creation.
     */
    private static <F extends Fragment> F show(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * POI JSON of type ADDRESS, with the name reused as sourceId. Coordinates go in through Java's
     * double formatting.
     */
    private static String poi(String name, LatLng at) {
        return "{\"name\":\"" + name + "\",\"lat\":" + at.latitude + ",\"lon\":" + at.longitude
                + ",\"sourceName\":\"sbb\",\"sourceId\":\"" + name + "\",\"type\":\"ADDRESS\"}";
    }

    @Test
    public void ridingMapDrawsTheRouteWithItsCongestionAndMarksStartAndEnd() {
        RidingMapFragment map = show(new RidingMapFragment());

        LatLng start = new LatLng(47.3700, 8.5400);
        LatLng car = new LatLng(47.3720, 8.5420);
        LatLng end = new LatLng(47.3900, 8.5600);
        // The walking leg ends at car, where the driving leg starts. The jam covers the drive's
        // last stretch, from (47.38, 8.55) to end.
        String walk = PolyUtil.encode(Arrays.asList(start, car));
        String drive = PolyUtil.encode(Arrays.asList(car, new LatLng(47.38, 8.55), end));
        String jam = PolyUtil.encode(Arrays.asList(new LatLng(47.38, 8.55), end));
        // Encoded polylines may contain backslashes, which are doubled inside the JSON string so
        // Gson does not read them as escapes.
        VibeJourney journey = new Gson().fromJson("{\"id\":\"p1\",\"departurePoi\":" + poi("Home", start)
                + ",\"arrivalPoi\":" + poi("Office", end) + ",\"departureTimestampPlanned\":1000,"
                + "\"arrivalTimestampPlanned\":900000,\"legs\":["
                + "{\"id\":\"w\",\"transitMode\":\"walking\",\"departurePoi\":" + poi("Home", start)
                + ",\"arrivalPoi\":" + poi("Car", car) + ",\"departureTimestampPlanned\":1000,"
                + "\"arrivalTimestampPlanned\":60000,\"polyline\":\"" + walk.replace("\\", "\\\\") + "\"},"
                + "{\"id\":\"c\",\"transitMode\":\"driving\",\"departurePoi\":" + poi("Car", car)
                + ",\"arrivalPoi\":" + poi("Office", end) + ",\"departureTimestampPlanned\":60000,"
                + "\"arrivalTimestampPlanned\":900000,\"polyline\":\"" + drive.replace("\\", "\\\\") + "\","
                + "\"trafficCongestions\":[{\"trafficSeverity\":\"HIGH\",\"polyline\":\"" + jam.replace("\\", "\\\\") + "\"}]}]}",
                VibeJourney.class);

        map.showPrivateTransitJourney(PrivateTransitJourney.Companion.fromJourney(journey));
        ShadowLooper.idleMainLooper();

        // walking leg, driving leg and the jam over the driving leg, in the congestion colour
        List<GoogleMapStandIn.MapLine> lines = standIn.shownLines();
        assertEquals(3, lines.size());
        // The first line starts at start, and the second line's third point is end. So the lines
        // come walk first, then the three-point drive, then the jam.
        assertEquals(start.latitude, lines.get(0).points.get(0).latitude, 1e-5);
        assertEquals(end.longitude, lines.get(1).points.get(2).longitude, 1e-5);
        // Only checks that the jam colour differs from the driving leg's, not which colour it is.
        assertTrue(lines.get(2).color != lines.get(1).color);
        // start and end of the journey are marked
        long marked = standIn.shownMarkers().stream()
                .filter(m -> m.position.equals(start) || m.position.equals(end)).count();
        // Exact LatLng equality, so these markers must sit precisely on the POI coordinates.
        // Markers elsewhere are not counted.
        assertEquals(2, marked);

        // a new journey replaces the route instead of stacking it
        map.showPrivateTransitJourney(PrivateTransitJourney.Companion.fromJourney(journey));
        // Checked without idling the looper, so it sees only what the call itself did to the map.
        assertEquals(3, standIn.shownLines().size());
    }

    /**
     * One-leg driving journey with a straight two-point polyline from from to to. Only the id
     * tells two such journeys apart, since the POIs are always named A and B.
     */
    private static PrivateTransitJourney drive(String id, LatLng from, LatLng to) {
        String line = PolyUtil.encode(Arrays.asList(from, to)).replace("\\", "\\\\");
        return PrivateTransitJourney.Companion.fromJourney(new Gson().fromJson("{\"id\":\"" + id
                + "\",\"departurePoi\":" + poi("A", from) + ",\"arrivalPoi\":" + poi("B", to)
                + ",\"departureTimestampPlanned\":1000,\"arrivalTimestampPlanned\":900000,\"legs\":["
                + "{\"id\":\"c\",\"transitMode\":\"driving\",\"departurePoi\":" + poi("A", from)
                + ",\"arrivalPoi\":" + poi("B", to) + ",\"departureTimestampPlanned\":1000,"
                + "\"arrivalTimestampPlanned\":900000,\"polyline\":\"" + line + "\"}]}", VibeJourney.class));
    }

    @Test
    public void privateJourneyLayerDrawsTheLatestJourneyAndGoesBackToTheFirst() {
        RidingMapFragment map = show(new RidingMapFragment());
        LatLng home = new LatLng(47.3700, 8.5400);
        LatLng bike = new LatLng(47.3800, 8.5500);
        LatLng end = new LatLng(47.3900, 8.5600);
        PrivateTransitJourney first = drive("p1", home, end);
        // The layer starts out holding first and is added to the fragment before any journey is
        // shown through it.
        PrivateTransitJourneyLayer layer = new PrivateTransitJourneyLayer(map, first);
        map.addLayer(layer);

        layer.showPrivateJourney(first);
        ShadowLooper.idleMainLooper();
        layer.showPrivateJourney(drive("p2", bike, end));
        ShadowLooper.idleMainLooper();
        // After p1 and then p2, a single line remains and it starts at bike, so showing a journey
        // replaced the previous line.
        assertEquals(1, standIn.shownLines().size());
        assertEquals(bike.latitude, standIn.shownLines().get(0).points.get(0).latitude, 1e-5);

        // Going back restores the first journey's line rather than clearing the map; the line
        // count stays one.
        layer.goBack();
        ShadowLooper.idleMainLooper();
        assertEquals(1, standIn.shownLines().size());
        assertEquals(home.latitude, standIn.shownLines().get(0).points.get(0).latitude, 1e-5);
    }
}
