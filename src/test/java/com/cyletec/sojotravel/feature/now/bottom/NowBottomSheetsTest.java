/*
 * Shows JourneyDetailFragment sheets inside a ReservationsActivity that setUp builds and tearDown
 * destroys. Each sheet is committed through show, which also runs the main looper so the sheet is
 * laid out before any checks. Journeys come from train, a one-leg Bern to Zürich HB trip built
 * from constructors, and JourneyCalls records what a sheet asks of its caller. The tests cover the
 * start button in basic and smart mode and a journey update that arrives while the rows are still
 * being added; that last test swaps RxJava's schedulers and restores them itself. tearDown puts
 * the shared app mode back to BASIC, then destroys the host and closes the backend.
 */
package com.cyletec.sojotravel.feature.now.bottom;

import static com.cyletec.sojotravel.feature.MainScreenStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.standin.VibeBackendStandIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The now screen's bottom sheets as the program shows them: each sheet is a fragment the app graph
 * injects (through a Dagger screen of the app that hands its fragments the graph's injector), its
 * data from the SDK's backend (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class NowBottomSheetsTest {

    private static final long MINUTE = 60_000L;

    // Kept so tearDown can pause, stop and destroy the host.
    private ActivityController<ReservationsActivity> controller;
    private ReservationsActivity host;

    @Before
    public void setUp() {
        // setup() runs the host through create, start and resume before any sheet is added.
        controller = Robolectric.buildActivity(ReservationsActivity.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        AppModeStatus.INSTANCE.updateAppMode(AppMode.BASIC, false);
        controller.pause().stop().destroy();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    private <F extends Fragment> F show(F sheet) {
        // commitNow adds the sheet to the activity's content view at once; idling then runs
        // whatever main-looper work was queued meanwhile.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static VibePoi station(String id, String name, double lat, double lon) {
        // A STOP with only position, name and id; every other field is null or empty.
        return new VibePoi(lat, lon, name, null, "standin", id, VibePoiType.STOP, null, null, Collections.emptyMap());
    }

    /** A train journey Bern -> Zürich HB of an hour. */
    private static VibeJourney train(long departure) {
        VibePoi bern = station("8507000", "Bern", 46.9490, 7.4391);
        VibePoi zurich = station("8503000", "Zürich HB", 47.3779, 8.5403);
        VibeTransitDetails ic = new VibeTransitDetails("Zürich HB", "Zürich HB", "train", "IC 1", "IC 1", null, null,
                null, "7", null, "8", null, null, null, null, null, null, null, null, null,
                Collections.emptyList(), false, false);
        // A single leg timed like the journey: it leaves at departure and arrives 60 minutes
        // later, both in the Zurich zone.
        VibeLeg leg = new VibeLeg("ic-1", "standin", "ic-1", ModeOfTransport.TRAIN, bern, departure, null,
                "Europe/Zurich", zurich, departure + 60 * MINUTE, null, "Europe/Zurich", 95000, null, ic, null, null,
                Confidence.LIKELY, null, null, null);
        // The journey repeats the leg's ends and times so the two agree, with LIKELY confidence.
        return new VibeJourney("ic", bern, departure, null, "Europe/Zurich", zurich, departure + 60 * MINUTE, null,
                "Europe/Zurich", Confidence.LIKELY, null, null, Collections.singletonList(leg), Collections.emptyMap(),
                Collections.emptyList(), false);
    }

    /** What the now screen does when a journey detail asks it to bookmark or to close. */
    private static final class JourneyCalls implements JourneyDetailFragment.JourneyDetailCallback {
        /**
         * Every journey the sheet asked to bookmark, in the order asked.
         */
        final List<VibeJourney> bookmarked = new ArrayList<>();

        @Override
        public void onBookmarkJourney(VibeJourney vibeJourney) {
            bookmarked.add(vibeJourney);
        }

        @Override
        public void onJourneyDetailDismiss() {
        }
    }

    @Test
    public void theJourneyDetailSheetShowsTheJourneyAndStartingItLeadsABasicUserToSmartMode() {
        // Twenty minutes ahead, so the journey has neither started nor arrived.
        VibeJourney journey = train(System.currentTimeMillis() + 20 * MINUTE);
        JourneyCalls calls = new JourneyCalls();
        JourneyDetailFragment sheet = show(JourneyDetailFragment.Companion.newInstance(journey, calls,
                JourneyDetailFragment.ScreenNavigateToJourneyDetail.JOURNEY_PLANNER,
                JourneyDetailFragment.ShowReason.PREVIEW_BOOKMARK));

        View root = sheet.requireView();
        // The destination header reads "To " followed by the arrival stop's name.
        assertEquals("To Zürich HB", text(root, R.id.tv_journey_destination));
        assertSame(journey, sheet.getVibeJourney());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_start_journey).getVisibility());

        // in basic mode starting the journey opens the smart mode onboarding instead of bookmarking it
        root.findViewById(R.id.btn_start_journey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each start is seen only once.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(OnBoardingSmartModeActivity.class.getName(), opened.getComponent().getClassName());
        // In basic mode nothing reaches the bookmark callback.
        assertEquals(Collections.emptyList(), calls.bookmarked);
    }

    @Test
    public void inSmartModeStartingAJourneyBookmarksItUnlessItHasArrivedOrIsBookmarkedAlready() {
        // Set first, so every sheet shown below sees smart mode; tearDown resets it.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, false);
        VibeJourney coming = train(System.currentTimeMillis() + 20 * MINUTE);
        JourneyCalls calls = new JourneyCalls();
        JourneyDetailFragment preview = show(JourneyDetailFragment.Companion.newInstance(coming, calls, null,
                JourneyDetailFragment.ShowReason.PREVIEW_BOOKMARK));
        preview.requireView().findViewById(R.id.btn_start_journey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(coming), calls.bookmarked);
        // Null, because bookmarking took the place of opening the onboarding.
        assertNull(shadowOf(host).getNextStartedActivity());

        // a journey that has arrived is not bookmarked
        VibeJourney arrived = train(System.currentTimeMillis() - 120 * MINUTE);
        JourneyDetailFragment past = show(JourneyDetailFragment.Companion.newInstance(arrived, calls, null,
                JourneyDetailFragment.ShowReason.PREVIEW_BOOKMARK));
        past.requireView().findViewById(R.id.btn_start_journey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still only the first journey; the arrived one was not added.
        assertEquals(1, calls.bookmarked.size());

        // a bookmarked journey's detail has no start button
        JourneyDetailFragment bookmarked = show(JourneyDetailFragment.Companion.newInstance(coming, calls, null,
                JourneyDetailFragment.ShowReason.BOOKMARKED_JOURNEY_DETAIL));
        assertEquals(View.GONE, bookmarked.requireView().findViewById(R.id.btn_start_journey).getVisibility());
    }

    @Test
    public void aJourneyUpdatedWhileItsDetailIsStillAddingRowsShowsTheRowsOfTheUpdatedJourney() {
        // the detail adds its rows one after another, each after a delay (on this clock)
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler gets the test clock, so delays wait for
        // advanceTimeBy; IO work runs at once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            long departure = System.currentTimeMillis() + 20 * MINUTE;
            VibeJourney bernZurich = train(departure);
            JourneyDetailFragment sheet = show(JourneyDetailFragment.Companion.newInstance(bernZurich, new JourneyCalls(), null,
                    JourneyDetailFragment.ShowReason.BOOKMARKED_JOURNEY_DETAIL));

            // before its rows are in, the now screen hands the sheet the journey going on to Winterthur
            VibePoi winterthur = station("8506000", "Winterthur", 47.5001, 8.7238);
            VibeTransitDetails s12 = new VibeTransitDetails("Winterthur", "Winterthur", "train", "S 12", "S 12", null, null,
                    null, "3", null, "4", null, null, null, null, null, null, null, null, null,
                    Collections.emptyList(), false, false);
            // The onward leg leaves Zürich HB 70 minutes after departure, ten minutes after the IC
            // arrives at 60, and reaches Winterthur at 95.
            VibeLeg onward = new VibeLeg("s-12", "standin", "s-12", ModeOfTransport.TRAIN, bernZurich.getArrivalPoi(),
                    departure + 70 * MINUTE, null, "Europe/Zurich", winterthur, departure + 95 * MINUTE, null, "Europe/Zurich",
                    25000, null, s12, null, null, Confidence.LIKELY, null, null, null);
            // Keeps the IC leg as the first leg and adds the onward one; the journey arrives when
            // that leg does, at departure + 95 minutes.
            VibeJourney bernWinterthur = new VibeJourney("ic-s12", bernZurich.getDeparturePoi(), departure, null, "Europe/Zurich",
                    winterthur, departure + 95 * MINUTE, null, "Europe/Zurich", Confidence.LIKELY, null, null,
                    Arrays.asList(bernZurich.getLegs().get(0), onward), Collections.emptyMap(), Collections.emptyList(), false);
            // Sent while the clock has not moved yet, so none of the sheet's delayed rows are in.
            sheet.updateJourneyData(bernWinterthur, JourneyDetailFragment.ShowReason.BOOKMARKED_JOURNEY_DETAIL);
            // A second sheet opened directly on the updated journey gives the rows to compare
            // against.
            JourneyDetailFragment opened = show(JourneyDetailFragment.Companion.newInstance(bernWinterthur, new JourneyCalls(),
                    null, JourneyDetailFragment.ShowReason.BOOKMARKED_JOURNEY_DETAIL));
            // Five seconds on the test clock runs every delay due within that span on both sheets;
            // idling then runs the main-looper work they posted.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            // the same rows as the detail of that journey opened afresh
            List<String> rows = texts(opened.requireView().findViewById(R.id.journey_detail_view));
            assertTrue(rows.toString(), rows.contains("S 12"));
            // The sheet updated mid-build must show exactly the fresh sheet's rows, in the same
            // order.
            assertEquals(rows, texts(sheet.requireView().findViewById(R.id.journey_detail_view)));
        } finally {
            // The handlers are global, so they are reset even when an assertion fails; otherwise
            // later tests would run on the test clock.
            RxJavaPlugins.reset();
        }
    }
}
