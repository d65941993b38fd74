/*
 * Draws map markers through GoogleMapWrapper onto a GoogleMapStandIn map under Robolectric, and
 * reads back what was shown. setUp makes RxJava's io and main-thread schedulers trampoline and
 * gives Util the application context. It then feeds CommonMapConfig.init with the config
 * MapConfigModule builds from that context, so all of this runs before any marker is made.
 * tearDown resets the Rx plugins. One test draws, highlights and removes a station marker read
 * from stop JSON; the other compares the bitmaps of two platform labels at one spot.
 */
package com.cyletec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyletec.Util;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.map.dagger.MapConfigModule;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.feature.GoogleMapWrapper;
import com.cyletec.map.marker.MarkerAnchor;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.marker.departure.PlatformDepartureLabelMarker;
import com.cyletec.map.marker.publicstation.StationMarker;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Station markers drawn from stop data on a stand-in Google map, with the map settings read from
 * the app's map_config.json the way the map's Dagger module reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMarkersTest {

    /**
     * The id 8503000 is what the cache-key check looks for, and the location is where both drawn
     * markers must sit.
     */
    private static final String STOP_JSON = "{\"id\":\"8503000\",\"name\":\"Zürich, Stadelhofen\","
            + "\"location\":{\"lat\":47.3667,\"lon\":8.5487},\"mot\":\"train,tram\",\"locationType\":\"1\","
            + "\"services\":[]}";

    private Context context;

    @Before
    public void setUp() {
        // Trampoline runs each scheduled task at once on the calling thread, so work the markers
        // schedule on io or main finishes inside the call.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        Util.INSTANCE.setContext(context);
        MapConfigModule module = new MapConfigModule();
        // Runs the module's provideMapConfig then provideCommonMapConfig chain and installs the
        // result as the shared CommonMapConfig.
        CommonMapConfig.Companion.init(
                module.provideCommonMapConfig$map_switzerlandRelease(module.provideMapConfig(context)));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void stationFromDataIsDrawnAtItsPlaceWithItsNameAndRaisedWhenHighlighted() {
        Stop stop = new Gson().fromJson(STOP_JSON, Stop.class);
        GoogleMapStandIn standIn = new GoogleMapStandIn();
        GoogleMapWrapper map = new GoogleMapWrapper(standIn.map, context);

        StationMarker marker = new StationMarker(stop);
        marker.addToMap(map, false, () -> Unit.INSTANCE);
        // Lets work posted to the main looper during addToMap finish before shownMarkers is read.
        ShadowLooper.idleMainLooper();

        // the station icon and its name label, both at the stop
        List<GoogleMapStandIn.MapMarker> shown = standIn.shownMarkers();
        assertEquals(2, shown.size());
        for (GoogleMapStandIn.MapMarker m : shown) {
            assertEquals(new LatLng(47.3667, 8.5487), m.position);
            assertNotNull(m.icon);
        }
        // Only the first shown marker's z-index is checked against the station layer; the label's
        // is not.
        assertEquals(MarkerLayerZIndex.TRANSPORT_STATION.getValue(), shown.get(0).zIndex, 0f);
        assertTrue(marker.isAdded());
        // Only checks that the stop id appears in the key, not the key's full form.
        assertTrue(marker.getMarkerCacheKey().contains("8503000"));

        marker.setHighlight(true, map);
        // Read through the same MapMarker entry taken before highlighting, so the marker already
        // on the map carries the new z-index.
        assertEquals(MarkerLayerZIndex.HIGHLIGHTED_STATION.getValue(), shown.get(0).zIndex, 0f);

        marker.remove();
        assertFalse(marker.isAdded());
        // Removal takes both the icon and the label off the map.
        assertEquals(0, standIn.shownMarkers().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNextDeparturesPlatformLabelAtTheSameStationShowsItsOwnPlatform() {
        GoogleMapStandIn standIn = new GoogleMapStandIn();
        GoogleMapWrapper map = new GoogleMapWrapper(standIn.map, context);
        LatLng station = new LatLng(47.3667, 8.5487);

        // one label at a time, as the station layer shows a departure's platform: 7, then 5
        PlatformDepartureLabelMarker seven = new PlatformDepartureLabelMarker(station, "7", Color.RED);
        seven.setMarkerAnchor(MarkerAnchor.CENTER_BOTTOM);
        seven.addToMap(map, false, () -> Unit.INSTANCE);
        ShadowLooper.idleMainLooper();
        // The "7" bitmap is kept before its label is removed, so only one label is on the map at a
        // time.
        Bitmap shownSeven = icon(standIn.shownMarkers().get(0));
        seven.remove();
        PlatformDepartureLabelMarker five = new PlatformDepartureLabelMarker(station, "5", Color.RED);
        five.setMarkerAnchor(MarkerAnchor.CENTER_BOTTOM);
        five.addToMap(map, false, () -> Unit.INSTANCE);
        ShadowLooper.idleMainLooper();

        List<GoogleMapStandIn.MapMarker> shown = standIn.shownMarkers();
        assertEquals(1, shown.size());
        // Position, colour and anchor are the same, so only the platform text differs. Different
        // pixels show the "5" label got its own icon, not the "7" one.
        assertFalse(shownSeven.sameAs(icon(shown.get(0))));
    }

    /**
     * zzb() yields the IObjectWrapper the descriptor holds, and ObjectWrapper.unwrap returns the
     * wrapped object, cast here to the drawn Bitmap.
     */
    private static Bitmap icon(GoogleMapStandIn.MapMarker marker) {
        return (Bitmap) ObjectWrapper.unwrap(((BitmapDescriptor) marker.icon).zzb());
    }
}
