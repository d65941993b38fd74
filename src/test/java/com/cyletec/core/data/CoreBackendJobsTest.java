package com.cyletec.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.TermRepository;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.core.vibeclient.route.model.RouteRequestBody;
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody;
import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.VibeSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;

/**
 * Jobs of the core graph (as the start builds it) against the SDK's backend stand-in: journey
 * bookmarks, the terms status and its acceptance, and the route client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class CoreBackendJobsTest {
    private static final String PHONE = "+41790000003";

    private CoreGraphStart start;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
    }

    @After
    public void tearDown() {
        start.close();
    }

    @Test
    public void journeyBookmarkIsSavedListedAndRemoved() {
        Auth auth = VibeSdk.getInstance().getAuth();
        SdkTestStart.Result<Void> requested = new SdkTestStart.Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        SdkTestStart.Result<String> verified = new SdkTestStart.Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(start.backend.sentCode(PHONE)), verified);
        verified.await();
        JourneyBookmarkRepository repository = start.component.provideJourneyBookmarkRepository();

        SdkTestStart.Result<VibeJourneyBookmark> saved = new SdkTestStart.Result<>();
        start.component.provideBookmarks().createVibeJourneyBookmark(journey(), saved);
        saved.await();
        // ok is checked first because saved.value is read below for the bookmark id.
        assertTrue(saved.ok);
        List<VibeJourneyBookmark> listed = await(repository.getAllBookmarks());
        assertEquals(1, listed.size());
        assertEquals(saved.value.getId(), listed.get(0).getId());
        assertEquals("j-bern", listed.get(0).getJourney().getId());

        // true means the delete succeeded; the empty list and the recorded DELETE path then
        // confirm the removal both in the repository and at the backend.
        assertTrue(await(repository.deleteVibeJourneyBookmark(saved.value.getId())));
        assertTrue(await(repository.getAllBookmarks()).isEmpty());
        assertTrue(start.backend.received().stream().anyMatch(r -> r.method.equals("DELETE")
                && r.path.equals("/v1/bookmarks/journeys/" + saved.value.getId())));
    }

    @Test
    public void termsAreNotAcceptedUntilTheLatestVersionIs() {
        TermRepository terms = start.component.provideTermRepository();

        Throwable notAccepted = error(terms.checkTermAcceptedStatus());
        // The cast expects a TermException; any other error ends the test with ClassCastException
        // instead of an assertion failure.
        assertEquals(TermRepository.TermErrorCode.NOT_ACCEPTED_ANY_TERM, ((TermRepository.TermException) notAccepted).getCode());

        assertNull(error(terms.acceptLatestTerm()));
        // Completing acceptLatestTerm does not yet mean the profile shows it, so the test waits
        // until the accepted version is non-null before checking the status again.
        SdkTestStart.await(() -> VibeSdk.getInstance().getProfile().getAcceptedTermsVersion() != null);
        assertNull(error(terms.checkTermAcceptedStatus()));
        assertEquals("1.0", VibeSdk.getInstance().getProfile().getAcceptedTermsVersion().toString());
    }

    @Test
    public void routeClientDrawsTheRouteBetweenTwoStopsAndFindsItAgainByTrip() {
        start.backend.addStop("8503000", 47.378, 8.540);
        start.backend.addStop("8507000", 46.949, 7.439);

        // Two requests: one between the known stops and one to an id never added; the size check
        // shows that only the first yields a route.
        List<TransitRoute> routes = await(start.component.provideRouteClient().getTransitRoutes(new RoutesRequestBody(Arrays.asList(
                new RouteRequestBody(null, "8503000", "8507000"), new RouteRequestBody(null, "8503000", "unknown")), true)));

        assertEquals(1, routes.size());
        // The encoded polyline is decoded with PolyUtil; its second point has the destination
        // stop's latitude 46.949, checked to within 1e-5.
        List<LatLng> line = PolyUtil.decode(routes.get(0).getPolyline());
        assertEquals(46.949, line.get(1).latitude, 1e-5);
        // The trip id of the route found above is enough to fetch the same route again with its
        // end stops.
        TransitRoute byTrip = await(start.component.provideRouteClient().getTransitRoute(routes.get(0).getTripId()));
        assertEquals("8503000", byTrip.getFrom());
        assertEquals("8507000", byTrip.getTo());
    }

    // One walking leg from stop 8503000 to stop 8507000, departing one hour (3 600 000 ms) from
    // now and arriving an hour later; j-bern is the id the listed bookmark is checked against.
    private static VibeJourney journey() {
        VibePoi zurich = new VibePoi(47.378, 8.540, "Zürich HB", null, "test", "8503000", null, null, null, Collections.emptyMap());
        VibePoi bern = new VibePoi(46.949, 7.439, "Bern", null, "test", "8507000", null, null, null, Collections.emptyMap());
        long departure = System.currentTimeMillis() + 3_600_000L;
        VibeLeg leg = new VibeLeg("leg-1", "test", "leg-1", ModeOfTransport.WALKING, zurich, departure, null, "Europe/Zurich",
                bern, departure + 3_600_000L, null, "Europe/Zurich", 1000, null, null, null, Collections.emptyMap(),
                Confidence.UNKNOWN, Collections.emptyList(), null, null);
        return new VibeJourney("j-bern", zurich, departure, null, "Europe/Zurich", bern, departure + 3_600_000L, null,
                "Europe/Zurich", Confidence.UNKNOWN, null, null, Collections.singletonList(leg), Collections.emptyMap(),
                Collections.emptyList(), false);
    }

    // Fails on any error, then returns the first value, which for a Single is its only result.
    private static <T> T await(io.reactivex.Single<T> single) {
        TestObserver<T> observer = single.test();
        SdkTestStart.await(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** The error the Completable ended with, null when it completed. */
    private static Throwable error(Completable completable) {
        // Unlike await, an error is returned to the caller instead of failing the test.
        TestObserver<Void> observer = completable.test();
        SdkTestStart.await(observer::isTerminated);
        return observer.errorCount() == 0 ? null : observer.errors().get(0);
    }
}
