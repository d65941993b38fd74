/*
 * Checks rules of the dependency graph that CoreGraphStart builds. setUp gives each test a fresh
 * start and tearDown closes it. Tests reach repositories and view models through start.component
 * and act on the backend through start.backend. Asynchronous results are gathered by TestObservers
 * or LiveData observers, then polled with waitFor until a value appears. The error and result
 * helpers subscribe to a Single and wait for it to terminate, so each assertion sees either its
 * first error or its one value; journey supplies a one-leg train journey for the bookmark and
 * routing calls.
 */
package com.cyletec.core.data;

import static com.cyletec.core.dagger.CoreGraphStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.RoutingRepository;
import com.cyletec.core.data.viewmodel.IncognitoViewModel;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.VibeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/**
 * Rules of the core graph (as the start builds it) against the SDK's backend stand-in: the incognito
 * switch at the start and with no journey to stop, and the repositories' error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class CoreRulesTest {
    // The verification code is requested for this number and read back from start.backend.sentCode
    // for the same number, so both calls must use it.
    private static final String PHONE = "+41790000004";

    private CoreGraphStart start;

    // A new start per test keeps preferences and backend state from one test out of the next.
    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, before the next setUp builds another start.
        start.close();
    }

    @Test
    public void incognitoLeftOnIsSwitchedOffAtTheStartOfASignedInUser() throws Exception {
        // The sign-in runs through the SDK's Auth: request the SMS code, read it from the backend,
        // parse it to an int and verify it. Each Result is awaited, so the user is signed in
        // before incognito is touched.
        Auth auth = VibeSdk.getInstance().getAuth();
        SdkTestStart.Result<Void> requested = new SdkTestStart.Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        SdkTestStart.Result<String> verified = new SdkTestStart.Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(start.backend.sentCode(PHONE)), verified);
        verified.await();
        // Incognito is left on, as if from an earlier session, so the view model has something to
        // switch off.
        start.component.provideCorePreferencesRepository().setIncognito(true);
        IncognitoViewModel viewModel = start.component.provideCoreViewModelProvider().create(IncognitoViewModel.class);
        List<Boolean> shown = new ArrayList<>();
        // observeForever needs no lifecycle owner. Each emitted value is appended, so the test
        // sees the whole sequence: first the stored true, then the false after the update.
        viewModel.isIncognitoModeEnabled().observeForever(shown::add);

        viewModel.updateIncognitoStatus();

        // waitFor polls the lambda until it returns non-null; two values mean the update has been
        // published.
        waitFor(() -> shown.size() == 2 ? shown : null);
        assertEquals(Arrays.asList(true, false), shown);
        // The stored preference itself must be off too, not only the shown value.
        assertFalse(start.component.provideCorePreferencesRepository().isIncognito());
    }

    @Test
    public void withoutAnAssistedJourneyThereIsNoBookmarkToStopOrReplace() throws Exception {
        JourneyBookmarkRepository bookmarks = start.component.provideJourneyBookmarkRepository();
        // With no journey bookmarked, delete and replace each fail with their own message instead
        // of completing.
        assertEquals("No_Active_Bookmark", error(bookmarks.deleteActiveVibeJourneyBookmark()).getMessage());
        assertEquals("No_Bookmark", error(bookmarks.replaceActiveVibeJourneyBookmark(journey())).getMessage());

        // incognito waiting for the journey to stop: the failure is reported and incognito stays off
        IncognitoViewModel viewModel = start.component.provideCoreViewModelProvider().create(IncognitoViewModel.class);
        List<Object> failed = new ArrayList<>();
        viewModel.getNotifyStopBookmarkFailed().observeForever(failed::add);
        // The failure is reported through getNotifyStopBookmarkFailed, and the test waits for its
        // first report.
        viewModel.stopActiveBookmark();
        waitFor(() -> failed.isEmpty() ? null : failed);
        assertFalse(start.component.provideCorePreferencesRepository().isIncognito());
        // The incognito LiveData stays unset because the failed stop never leads to a switch.
        assertEquals(null, viewModel.isIncognitoModeEnabled().getValue());
    }

    @Test
    public void aFailedSearchCountsAsNoAlternativeJourneys() throws Exception {
        RoutingRepository routing = start.component.provideRoutingRepository();
        VibeLeg leg = journey().getLegs().get(0);
        // Closing the backend before any call makes the routing requests below fail.
        start.backend.close();

        // The direct search passes its failure on as an error.
        assertTrue(error(routing.getDirectJourneys(com.cyletec.core.common.extensions.sdk.VibePoiKt.requestPoi(leg.getDeparturePoi()),
                com.cyletec.core.common.extensions.sdk.VibePoiKt.requestPoi(leg.getArrivalPoi()), ModeOfTransport.TRAIN, null, null)) != null);
        // The HF searches instead turn the failure into a result whose second element is an empty
        // list. result would fail the test on any error.
        assertEquals(Collections.emptyList(), result(routing.getHFJourneys(leg, 3)).getSecond());
        assertEquals(Collections.emptyList(), result(routing.getHFAlternativeJourneys(leg, 3)).getSecond());
    }

    // Returns the Single's first error, or null when it succeeded. It blocks until the observer
    // terminates, so it only suits a Single that ends.
    private static <T> Throwable error(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        waitFor(() -> observer.isTerminated() ? Boolean.TRUE : null);
        return observer.errorCount() == 0 ? null : observer.errors().get(0);
    }

    // Waits for termination, fails the test on any error and returns the one emitted value.
    private static <T> T result(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        waitFor(() -> observer.isTerminated() ? Boolean.TRUE : null);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static VibeJourney journey() {
        VibePoi zurich = new VibePoi(47.378, 8.540, "Zürich HB", null, "test", "8503000", null, null, null, Collections.emptyMap());
        VibePoi bern = new VibePoi(46.949, 7.439, "Bern", null, "test", "8507000", null, null, null, Collections.emptyMap());
        // Departure is one hour (3,600,000 ms) after now and arrival one hour later, so the
        // journey lies wholly in the future.
        long departure = System.currentTimeMillis() + 3_600_000L;
        VibeLeg leg = new VibeLeg("leg-1", "test", "leg-1", ModeOfTransport.TRAIN, zurich, departure, null, "Europe/Zurich",
                bern, departure + 3_600_000L, null, "Europe/Zurich", 95_000, null, null, null, Collections.emptyMap(),
                Confidence.UNKNOWN, Collections.emptyList(), null, null);
        return new VibeJourney("j-bern", zurich, departure, null, "Europe/Zurich", bern, departure + 3_600_000L, null,
                "Europe/Zurich", Confidence.UNKNOWN, null, null, Collections.singletonList(leg), Collections.emptyMap(),
                Collections.emptyList(), false);
    }
}
