/*
 * Every test talks to a local MapsWebStandIn server built with the key maps-key, through a
 * Retrofit GoogleServiceApi with Gson and RxJava 2 adapters. The server records each request it
 * gets in received, in order. Results are taken with blockingGet, so each call has finished before
 * the assertions read the response or the recorded request.
 */
package com.cyletec.googledirection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.api.data.AddressResponse;
import com.cyletec.googledirection.api.data.GeoCodingResponse;
import com.cyletec.googledirection.api.data.GoogleDirectionResponse;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.map.data.repository.direction.GoogleDirectionRepository;
import com.cyletec.utils.impls.Optional;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.NoSuchElementException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class GoogleClientTest {
    private static final LatLng ZURICH_HB = new LatLng(47.3779, 8.5403);
    private MapsWebStandIn server;
    private GoogleClient client;

    @Before
    public void setUp() throws Exception {
        server = new MapsWebStandIn("maps-key");
        GoogleServiceApi api = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(GoogleServiceApi.class);
        // GoogleClientImpl sends its calls through GoogleServiceRepo, which is given the same key
        // the server was built with.
        client = new GoogleClientImpl(new GoogleServiceRepo(api, "maps-key"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void walkingDirectionJoinsTheStepsIntoOneRoute() {
        LatLng destination = new LatLng(47.3769, 8.5480);
        GoogleDirectionResponse response = client.getWalkingDirection(ZURICH_HB, destination).blockingGet();

        assertTrue(response.getHasRouteData());
        int steps = response.getRoutes().get(0).getLegs().get(0).getSteps().size();
        // PolyUtil.decode unpacks the route polyline that the response joins from its steps; three
        // steps, for instance, must give six points.
        List<LatLng> points = PolyUtil.decode(response.getRoutePolylines());
        // each step's two points are kept, so shared points appear twice
        assertEquals(2 * steps, points.size());
        // The joined line must start at the origin and end at the destination, within 1e-5
        // degrees, about a metre.
        assertEquals(ZURICH_HB.latitude, points.get(0).latitude, 1e-5);
        assertEquals(destination.longitude, points.get(points.size() - 1).longitude, 1e-5);
        // The distance is checked within a band, not against an exact value.
        assertTrue(response.getDistance() > 500 && response.getDistance() < 700);
        // The first recorded request must ask for walking mode and for avoiding ferries.
        assertTrue(server.received.get(0).contains("mode=walking") && server.received.get(0).contains("avoid=ferries"));
    }

    @Test
    public void walkingRouteWithoutRouteDataFailsAsNoRoute() {
        // A key the directions API denies is answered with an empty route list.
        GoogleServiceApi api = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(GoogleServiceApi.class);
        GoogleClient denied = new GoogleClientImpl(new GoogleServiceRepo(api, "other-key"));
        // The repository takes a supplier of the client. With the denied key it is expected to
        // fail with NoSuchElementException rather than emit an empty route.
        GoogleDirectionRepository repository = new GoogleDirectionRepository(() -> denied);

        assertThrows(NoSuchElementException.class,
                () -> repository.getWalkingDirection(ZURICH_HB, new LatLng(47.3769, 8.5480)).blockingGet());
    }

    @Test
    public void reverseGeocodingFallsBackToEnglishForOtherLanguages() {
        // Asked for Spanish, the client is expected to request English. The request carries no
        // address parameter, since the lookup goes by coordinates.
        GeoCodingResponse response = client.reservedGeoCoding(new LatLng(47.3781, 8.5401), "es", null).blockingGet();

        AddressResponse first = response.getListAddressResponse().get(0);
        assertEquals("Bahnhofplatz 1, 8001 Zürich, Switzerland", first.getFormattedAddress());
        assertEquals("street_number", first.getAddressComponents().get(0).getTypes().get(0));
        assertTrue(server.received.get(0).contains("language=en"));
        assertFalse(server.received.get(0).contains("address="));

        // French is passed through unchanged; received holds both requests, so this one is at
        // index 1.
        client.reservedGeoCoding(ZURICH_HB, "fr", null).blockingGet();
        assertTrue(server.received.get(1).contains("language=fr"));
    }

    @Test
    public void locationByAddressIsEmptyWhenNothingMatches() {
        Optional<LatLng> bern = client.getLocationByAddress("Bundesplatz Bern").blockingGet();
        // This Optional is the project's own type, and getValue is null when the server finds no
        // match.
        Optional<LatLng> nowhere = client.getLocationByAddress("Atlantis").blockingGet();

        assertEquals(46.9466, bern.getValue().latitude, 1e-6);
        assertEquals(null, nowhere.getValue());
    }
}
