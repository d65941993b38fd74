/*
 * Exercises GooglePlacesRepository from typed text to located places, with its web calls answered
 * locally. setUp sends the Retrofit-built GoogleServiceApi to a MapsWebStandIn server and wraps it
 * in GoogleClientImpl and GoogleGeocodingRepository. It also initialises the Places SDK, whose
 * calls ShadowPlaces handles under the Config. Each test subscribes a TestObserver to a repository
 * stream and uses await to run the main looper until a value or error arrives. setUp runs before
 * every test and creates a fresh server, which tearDown closes.
 */
package com.cyletec.jp.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.GoogleClientImpl;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.jp.data.model.PlacesSearchResults;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The place search of the journey planner: typed text -> Google places -> their positions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaces.class, instrumentedPackages = "com.google.android.libraries.places.api")
public class PlacesSearchTest {
    /**
     * Box from south-west corner (45.8, 5.9) to north-east corner (47.9, 10.5). It is given both
     * to JourneyPlannerWrapper, with country code "ch", and to each getPlaces call as the search
     * bounds.
     */
    private static final LatLngBounds SWITZERLAND = new LatLngBounds(new LatLng(45.8, 5.9), new LatLng(47.9, 10.5));
    /**
     * Replaced in every setUp. Tests read its received list to see which geocoding requests
     * reached it.
     */
    private MapsWebStandIn server;
    private GooglePlacesRepository places;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new MapsWebStandIn("maps-key");
        // Points Retrofit at the local server's URL, so geocoding requests from GoogleClientImpl
        // go to the test server. Gson parses the replies, and the RxJava2 adapter lets the
        // endpoints return Rx types.
        GoogleServiceApi api = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(GoogleServiceApi.class);
        // The key passed here is the same one the server was built with.
        GoogleClient client = new GoogleClientImpl(new GoogleServiceRepo(api, "maps-key"));
        GoogleGeocodingRepository geocoding = new GoogleGeocodingRepository(() -> client, new PreferenceRepository(app));
        // Must come before Places.createClient below, which needs the SDK set up.
        Places.initializeWithNewPlacesApiEnabled(app, "places-key");
        places = new GooglePlacesRepository(Places.createClient(app),
                new JourneyPlannerWrapper("ch", SWITZERLAND), geocoding);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Idles the main looper and sleeps 10 ms, up to 500 rounds (about 5 s), stopping as soon as
     * the observer holds a value or an error. Results posted to the main looper arrive only while
     * it is idled. A received error fails assertNoErrors. If nothing arrived at all,
     * values().get(0) throws, so a timeout also fails the test.
     */
    private static <T> T await(TestObserver<T> observer) throws InterruptedException {
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void placeTypedByNameIsFoundAndLocatedThroughTheGeocodingFallback() throws Exception {
        PlacesSearchResults results = await(places.getPlaces("Bern", SWITZERLAND).test());

        assertEquals("Bern", results.getQueryText());
        assertEquals(1, results.getSearchResults().size());
        RequestPoi bern = results.getSearchResults().get(0);
        assertEquals("Bern", bern.getName());
        assertEquals("standin:Bern", bern.getPlacesId());
        assertNull(bern.getLatitude());

        // The place service gives no position, so the app asks the geocoder for the name.
        List<RequestPoi> located = await(places.getPlacesLocation(results.getSearchResults()).test());

        // A tolerance of 1e-4 degrees, about 11 m of latitude, absorbs rounding of the geocoder's
        // reply.
        assertEquals(46.9466, located.get(0).getLatitude(), 1e-4);
        assertEquals(7.4444, located.get(0).getLongitude(), 1e-4);
        // The first request the server saw carried the place name as its address parameter. This
        // ties the coordinates above to the geocoding path.
        assertTrue(server.received.get(0).contains("address=Bern"));
    }

    @Test
    public void noPlacesToLocateGiveAnEmptyList() throws Exception {
        // The empty input must still emit one list rather than complete without a value, or await
        // would find no value and fail.
        List<RequestPoi> located = await(places.getPlacesLocation(Collections.emptyList()).test());

        assertTrue(located.isEmpty());
    }

    @Test
    public void blankSearchGivesNoPlaces() throws Exception {
        PlacesSearchResults results = await(places.getPlaces("  ", SWITZERLAND).test());

        assertTrue(results.getSearchResults().isEmpty());
        // ShadowPlaces records each query it gets. The first one here is empty, so the blank text
        // was trimmed and the lookup still made, not skipped.
        assertEquals("", ShadowPlaces.queries.get(0));
    }
}
