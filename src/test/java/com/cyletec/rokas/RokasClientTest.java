/*
 * Checks the walking-direction client end to end. setUp points a Retrofit API at a local server,
 * wraps it in the repo and the client, and tearDown closes the server. Each test blocks on
 * getRokasWalkingDirection and checks the decoded route, the entry or exit point, the duration and
 * the query the server recorded. The last test also parses an empty answer by hand.
 */
package com.cyletec.rokas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.cyletec.Util;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.rokas.api.RokasApi;
import com.cyletec.rokas.api.data.RokasDirectionResponse;
import com.cyletec.rokas.repo.RokasServiceRepo;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class RokasClientTest {
    private static final LatLng PLATFORM = new LatLng(47.3779, 8.5403);
    private static final LatLng STREET = new LatLng(47.3790, 8.5420);
    private MapsWebStandIn server;
    private RokasClient client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Util.context = app;
        // The package's versionName is set to 7.1 here, and the first test expects it back in the
        // request as clientVersion=7.1.
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "7.1";
        // the key the app sends is its setting rokas_api_api_key
        server = new MapsWebStandIn(app.getString(R.string.rokas_api_api_key));
        // Gson turns the JSON answer into RokasDirectionResponse, and the RxJava2 adapter gives
        // the calls the reactive type the tests block on.
        RokasApi api = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(RokasApi.class);
        client = new RokasClientImpl(new RokasServiceRepo(api));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void walkToAStationEndsAtItsExit() {
        // Only toStationID is given, so the request carries it and no fromStationID, and the
        // returned point is the station's exit.
        RokasDirectionResponse response = client.getRokasWalkingDirection(STREET, PLATFORM, null, "8503000").blockingGet();

        assertTrue(response.getHasRouteData());
        List<LatLng> points = PolyUtil.decode(response.getRoutePolylines());
        assertEquals(STREET.latitude, points.get(0).latitude, 1e-5);
        assertEquals(PLATFORM.longitude, points.get(points.size() - 1).longitude, 1e-5);
        assertEquals("walking_route_exit", response.getEntryExitPoint().getResourceName());
        // getDuration is boxed, so a missing duration would fail here with a NullPointerException.
        // Both bounds are exclusive, so 100 and 200 each fail.
        assertTrue(response.getDuration() > 100 && response.getDuration() < 200);
        String request = server.received.get(0);
        assertTrue(request.contains("clientVersion=7.1") && request.contains("toStationID=8503000"));
        assertFalse(request.contains("fromStationID"));
    }

    @Test
    public void walkFromAStationStartsAtItsEntrance() {
        // The ends are swapped: the route starts at the platform with fromStationID set, so the
        // point returned is the station's entrance, at the platform's latitude.
        RokasDirectionResponse response = client.getRokasWalkingDirection(PLATFORM, STREET, "8503000", null).blockingGet();

        assertEquals("entrance", response.getEntryExitPoint().getType());
        assertEquals(PLATFORM.latitude, response.getEntryExitPoint().getPoint().latitude, 1e-9);
    }

    @Test
    public void answerWithoutWalkPathHasNoRouteData() {
        // no positions: the service answers with an error, not a route
        try {
            // blockingGet rethrows the HttpException itself, so the catch sees its status. The
            // AssertionError below is not an HttpException, so it fails the test if no error
            // comes.
            client.getRokasWalkingDirection(null, null, "8503000", "8507000").blockingGet();
            throw new AssertionError("expected an error");
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }
        // An answer with an empty features array, parsed by Gson directly, has no route data and
        // leaves the entry point and the duration null.
        RokasDirectionResponse empty = new com.google.gson.Gson().fromJson("{\"features\":[]}", RokasDirectionResponse.class);
        assertFalse(empty.getHasRouteData());
        assertNull(empty.getEntryExitPoint());
        assertNull(empty.getDuration());
    }
}
