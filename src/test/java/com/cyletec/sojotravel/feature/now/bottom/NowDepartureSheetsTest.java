/*
 * Drives the now screen's departure sheets under Robolectric. setUp starts a ReservationsActivity
 * as the host and seeds the application's static backend with two stops and two departures from
 * Bern to Zürich HB; tests read these back through a StationRepository built from the app's core
 * component. Fragments go into the host's content view through show, and tests then wait for
 * backend requests or child views, lay the view out at a fixed width and read the visible texts.
 * Adapter and view model tests build VibeLeg and VibeJourney values with the leg and journey
 * helpers. tearDown destroys the activity and closes the backend after each test.
 */
package com.cyletec.sojotravel.feature.now.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.TripLocation;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.model.domain.routing.StopType;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.data.model.intermodal.InterModalAddressPoint;
import com.cyletec.sojotravel.data.model.intermodal.InterModalChangeLeg;
import com.cyletec.sojotravel.data.model.intermodal.InterModalDrivingLeg;
import com.cyletec.sojotravel.data.model.intermodal.InterModalLeg;
import com.cyletec.sojotravel.data.model.intermodal.InterModalPublicTransitLeg;
import com.cyletec.sojotravel.data.model.intermodal.InterModalWalkingLeg;
import com.cyletec.sojotravel.data.model.intermodal.LegType;
import com.cyletec.sojotravel.data.repository.StationRepository;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailAdapter;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailViewModel;
import com.cyletec.sojotravel.feature.now.bottom.transporttrip.TransportTripFragment;
import com.cyletec.standin.VibeBackendStandIn;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The now screen's departure sheets as the program shows them: a leg's trip (its stops), and an
 * inter-modal journey's detail with the next departures of its public
 * leg; each a fragment the app graph injects, departures and trips from the SDK's backend (stand-in)
 * through the app's station and trip repositories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class NowDepartureSheetsTest {

    // Milliseconds in a minute; every time offset in the tests is a count of minutes times this,
    // so 10 * MINUTE is 600,000 ms.
    private static final long MINUTE = 60_000L;

    // Holds the host activity through its lifecycle so tearDown can drive it to destroyed.
    private ActivityController<ReservationsActivity> controller;
    // The activity whose fragment manager hosts each sheet under android.R.id.content.
    private ReservationsActivity host;
    // The tests read the requests the app made from this object, through received(), and check
    // them.
    private VibeBackendStandIn backend;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit fragments at once.
        controller = Robolectric.buildActivity(ReservationsActivity.class).setup();
        host = controller.get();
        // Taken from the application's static field, so the stops and departures added below are
        // what the app's repositories get back.
        backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        backend.addStop("8507000", "Bern", 46.9490, 7.4391);
        backend.addStop("8503000", "Zürich HB", 47.3779, 8.5403);
        // Departure times are set relative to the wall clock, so they lie in the future whenever
        // the test runs: IC 1 leaves 10 minutes from now and IR 15 leaves 25 minutes from now.
        long now = System.currentTimeMillis();
        backend.addDeparture("8507000", "8503000", "IC 1", "train", now + 10 * MINUTE, "7");
        backend.addDeparture("8507000", "8503000", "IR 15", "train", now + 25 * MINUTE, "5");
    }

    @After
    public void tearDown() {
        // The activity is paused, stopped and destroyed in lifecycle order before the backend is
        // closed.
        controller.pause().stop().destroy();
        backend.close();
    }

    // Bern as a routing Stop, with the same id and coordinates that setUp gave the backend, so
    // that queries the station repository makes for it match the seeded departures.
    private static Stop bern() {
        return new Stop("8507000", "Bern", new TripLocation(46.9490, 7.4391, 0), "train", "station", StopType.PARENT,
                Collections.emptyList(), null, VibeAccessibility.UNKNOWN, false, false, null, null, null, null, null);
    }

    // Builds a stop-type point of interest with source "standin" and the given id; the other
    // fields are null or empty.
    private static VibePoi station(String id, String name, double lat, double lon) {
        return new VibePoi(lat, lon, name, null, "standin", id, VibePoiType.STOP, null, null, Collections.emptyMap());
    }

    // Same ids and coordinates as the stops added to the backend in setUp.
    private static final VibePoi BERN = station("8507000", "Bern", 46.9490, 7.4391);
    private static final VibePoi ZURICH = station("8503000", "Zürich HB", 47.3779, 8.5403);

    // Builds a leg of the given mode that leaves at departure and arrives minutes later; for
    // example, departure T with minutes 60 arrives at T + 3,600,000 ms. Only TRAIN legs get
    // transit details, named IC 1 and headed to the destination's name; every other mode gets null
    // details.
    private static VibeLeg leg(String id, ModeOfTransport mode, VibePoi from, VibePoi to, long departure, long minutes) {
        VibeTransitDetails details = mode == ModeOfTransport.TRAIN ? new VibeTransitDetails(to.getName(), to.getName(), "train",
                "IC 1", "IC 1", null, null, null, "7", null, "8", null, null, null, null, null, null, null, null, null,
                Collections.emptyList(), false, false) : null;
        return new VibeLeg(id, "standin", id, mode, from, departure, null, "Europe/Zurich", to, departure + minutes * MINUTE, null,
                "Europe/Zurich", 1000, null, details, null, null, Confidence.LIKELY, null, null, null);
    }

    // The journey's planned departure is that of the first leg and its planned arrival is that of
    // the last leg; an empty leg list would throw at legs.get.
    private static VibeJourney journey(VibePoi from, VibePoi to, List<VibeLeg> legs) {
        VibeLeg last = legs.get(legs.size() - 1);
        return new VibeJourney("j", from, legs.get(0).getDepartureTimestampPlanned(), null, "Europe/Zurich", to,
                last.getArrivalTimestampPlanned(), null, "Europe/Zurich", Confidence.LIKELY, null, null, legs,
                Collections.emptyMap(), Collections.emptyList(), false);
    }

    // commitNow attaches the fragment at once, so requireView works right after the call; idling
    // the main looper then runs whatever the fragment posted while it started.
    private <F extends Fragment> F show(F sheet) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    // Delegates to SdkTestStart.await; the tests use it to wait for asynchronous work such as
    // backend replies or child views appearing.
    private static void await(BooleanSupplier condition) {
        SdkTestStart.await(condition);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Measures at an exact width of 1080 px and at most 20000 px tall, then lays out at the
    // measured height, so children get bounds without a window.
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The visible texts of a view tree, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The walk stops at an invisible or gone view, so neither that view nor its children add
        // any text.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // The walk is depth-first and visits children in index order; a TextView adds its own text
        // and does not descend further.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The next departures of Bern as the station repository of the app gets them from the backend. */
    private static List<Departure> departuresOfBern() {
        // Built from the same core component the app uses, so the repository's routing reaches the
        // backend that setUp seeded.
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(RuntimeEnvironment.getApplication());
        java.util.concurrent.atomic.AtomicReference<List<Departure>> departures = new java.util.concurrent.atomic.AtomicReference<>();
        // Asks for Bern's board from now, passing 3 and false as they stand; an error is turned
        // into an AssertionError.
        new StationRepository(core::provideRouting)
                .getDepartureInformation(bern(), 3, System.currentTimeMillis(), false)
                .subscribe(board -> departures.set(board.getDepartures()), error -> { throw new AssertionError(error); });
        // The board may be delivered asynchronously, so await polls until the reference has been
        // set.
        await(() -> departures.get() != null);
        return departures.get();
    }

    @Test
    public void aLegsTripSheetShowsTheStopsOfTheTrip() {
        // Takes the second entry of Bern's board; its HAFAS_JOURNEY_DETAIL_REF_RESPONSE attribute,
        // as a string, is the trip id the sheet is opened with.
        Departure departure = departuresOfBern().get(1);
        String tripId = departure.getAttributes().get("HAFAS_JOURNEY_DETAIL_REF_RESPONSE").toString();
        // The leg leaves at the departure's planned time, so it matches that board entry.
        VibeLeg train = leg("ic-1", ModeOfTransport.TRAIN, BERN, ZURICH, departure.getPlannedDepartureTimestamp(), 60);

        TransportTripFragment trip = new TransportTripFragment();
        trip.setArguments(TransportTripFragment.Companion.newArguments(train, tripId));
        show(trip);

        ViewGroup stops = trip.requireView().findViewById(R.id.departure_detail_view);
        // Waits until the stops container has two children, built from the trip that was loaded
        // asynchronously.
        await(() -> stops.getChildCount() == 2);
        layOut(trip.requireView());
        // The sheet must have fetched the trip by its id from the transport-trips path.
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("v1/transport-trips/" + tripId)));
        // The header reads origin, the app's general_to string and destination, joined by single
        // spaces.
        assertEquals("Bern " + host.getString(R.string.general_to) + " Zürich HB",
                ((TextView) trip.requireView().findViewById(R.id.tv_description_black)).getText().toString());
        // If the check fails, the message lists every stop text; the second stop row must contain
        // Zürich HB.
        assertTrue(texts(stops).toString(), texts(stops.getChildAt(1)).contains("Zürich HB"));
    }

    @Test
    public void anInterModalJourneysDetailShowsItsLegsAndTheNextDeparturesOfItsTrain() {
        long now = System.currentTimeMillis();
        VibePoi home = new VibePoi(46.95, 7.44, "Home", null, "standin", "home", VibePoiType.ADDRESS, null, null, Collections.emptyMap());
        // A walk from Home to Bern leaving in 5 minutes, then the train leaving in 20 minutes.
        VibeJourney journey = journey(home, ZURICH, Arrays.asList(
                leg("walk-1", ModeOfTransport.WALKING, home, BERN, now + 5 * MINUTE, 10),
                leg("ic-1", ModeOfTransport.TRAIN, BERN, ZURICH, now + 20 * MINUTE, 60)));

        InterModalJourneyDetailFragment detail = new InterModalJourneyDetailFragment();
        detail.setArguments(InterModalJourneyDetailFragment.Companion.newArgument(journey));
        show(detail);
        RecyclerView legs = detail.requireView().findViewById(R.id.rv_inter_modal_journey);
        // Lays out the sheet so that the RecyclerView has bounds and can start binding rows.
        layOut(detail.requireView());
        // home, the walk to Bern, the train
        assertEquals(3, legs.getAdapter().getItemCount());

        // once laid out, the train's next departures are asked for at the station board of Bern
        await(() -> backend.received().stream().anyMatch(r -> r.path.endsWith("v2/departures")
                && r.query != null && r.query.contains("fromId=8507000")));
        // Runs anything the reply posted to the main looper before the row is bound.
        idle();
        // the train's row as the sheet's adapter makes and binds it
        RecyclerView.Adapter adapter = legs.getAdapter();
        // Position 2 is the train, after home and the walk; creating and binding the row by hand
        // gives a row for that position whether or not the RecyclerView laid it out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(legs, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        View train = row.itemView;
        assertEquals("Bern", ((TextView) train.findViewById(R.id.tv_departure_point)).getText().toString());
        assertEquals("Zürich HB", ((TextView) train.findViewById(R.id.tv_arrive_point)).getText().toString());
    }

    @Test
    public void aRecycledTransitRowShowsAndOpensOnlyTheDeparturesOfItsOwnLeg() {
        long now = System.currentTimeMillis();
        List<Departure> next = departuresOfBern();
        // The other services list holds a single entry, made from the second departure on the
        // board.
        List<ServiceNameDataHolder> others = Collections.singletonList(ServiceNameDataHolder.Companion.fromDeparture(next.get(1)));
        InterModalJourneyDetailAdapter adapter = new InterModalJourneyDetailAdapter();
        // Three transit legs: ic-1 with its departures known, ic-2 with null lists, and ic-3 with
        // empty lists.
        adapter.setInterModalJourneyData(Arrays.asList(
                new InterModalPublicTransitLeg(leg("ic-1", ModeOfTransport.TRAIN, BERN, ZURICH, now, 60), next, others, next),
                new InterModalPublicTransitLeg(leg("ic-2", ModeOfTransport.TRAIN, ZURICH, BERN, now + 90 * MINUTE, 60), null, null, null),
                new InterModalPublicTransitLeg(leg("ic-3", ModeOfTransport.TRAIN, BERN, ZURICH, now + 180 * MINUTE, 60),
                        Collections.emptyList(), Collections.emptyList(), Collections.emptyList())));
        // Records each trip click as the leg id and the trip id joined by a space.
        List<String> opened = new ArrayList<>();
        adapter.setCallback(new InterModalJourneyDetailAdapter.Callback() {
            @Override public void onMoreDepartureClicked(List<? extends Departure> departures, VibeLeg leg, String instruction) { }
            @Override public void onWalkingLegClicked(VibeLeg leg) { }
            @Override public void onTripClicked(VibeLeg leg, String tripId) { opened.add(leg.getId() + " " + tripId); }
            @Override public void onChangeLegClicked(LatLng location) { }
        });
        // One holder of the transit view type, rebound to each position in turn to act like a
        // recycled row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        ViewGroup departures = row.itemView.findViewById(R.id.ll_departure_container);
        ViewGroup services = row.itemView.findViewById(R.id.lb_more_departure_service_container);
        adapter.bindViewHolder(row, 0);
        // One departure row is expected per next departure of ic-1.
        assertEquals(next.size(), departures.getChildCount());
        assertEquals(2, services.getChildCount());

        // recycled for a leg whose departures are not known yet: none of the other leg's are left
        adapter.bindViewHolder(row, 1);
        // Rebinding to ic-2 must leave zero departure rows, so binding has to clear ic-1's rows
        // rather than add to them.
        assertEquals(0, departures.getChildCount());
        assertEquals(1, services.getChildCount());

        // a leg without a next departure of its own opens its trip without a trip id
        adapter.bindViewHolder(row, 2);
        // ic-3 has no departure of its own, so the click reports a null trip id, which
        // concatenates to "ic-3 null".
        row.itemView.findViewById(R.id.cl_public_leg_detail).performClick();
        // Exactly one entry is expected, so the earlier binds opened no trip.
        assertEquals(Collections.singletonList("ic-3 null"), opened);
    }

    @Test
    public void anInterModalJourneyGetsChangesBetweenVehiclesAndAddressPointsAroundWalks() {
        long now = System.currentTimeMillis();
        VibePoi olten = station("8500218", "Olten", 47.3519, 7.9076);
        VibePoi home = new VibePoi(46.95, 7.44, "Home", null, "standin", "home", VibePoiType.ADDRESS, null, null, Collections.emptyMap());
        VibeLeg taxi = leg("taxi-1", ModeOfTransport.DRIVING, home, BERN, now, 10);
        // The repository's routing supplier returns null; the test only calls
        // constructInterModalJourneyData and reads the items it produces.
        InterModalJourneyDetailViewModel model = new InterModalJourneyDetailViewModel(new StationRepository(() -> null));

        // drive, train, train, walk: a change after each vehicle that a vehicle follows, the address after the walk
        model.constructInterModalJourneyData(journey(home, ZURICH, Arrays.asList(taxi,
                leg("ic-1", ModeOfTransport.TRAIN, BERN, olten, now + 20 * MINUTE, 30),
                leg("ic-2", ModeOfTransport.TRAIN, olten, ZURICH, now + 55 * MINUTE, 30),
                leg("walk-1", ModeOfTransport.WALKING, ZURICH, ZURICH, now + 90 * MINUTE, 5))));
        // Read straight from the LiveData value right after construction returns.
        List<InterModalLeg> legs = model.getInterModalJourney().getValue();
        List<Class<?>> kinds = new ArrayList<>();
        legs.forEach(l -> kinds.add(l.getClass()));
        // Expected items: driving, a change, train, a change, train, walking, then the arrival
        // address point.
        assertEquals(Arrays.asList(InterModalDrivingLeg.class, InterModalChangeLeg.class, InterModalPublicTransitLeg.class,
                InterModalChangeLeg.class, InterModalPublicTransitLeg.class, InterModalWalkingLeg.class,
                InterModalAddressPoint.class), kinds);
        // The first item carries the departure leg type and the last item carries the arrival leg
        // type.
        assertEquals(LegType.DEPARTURE_LEG, legs.get(0).getLegType());
        assertEquals(LegType.ARRIVAL_LEG, legs.get(legs.size() - 1).getLegType());

        // a journey that starts with a walk gets its departure address first
        model.constructInterModalJourneyData(journey(home, ZURICH, Arrays.asList(
                leg("walk-2", ModeOfTransport.WALKING, home, BERN, now, 10),
                leg("ic-3", ModeOfTransport.TRAIN, BERN, ZURICH, now + 20 * MINUTE, 60))));
        legs = model.getInterModalJourney().getValue();
        // Three items for two legs: the extra one is the Home address point placed first.
        assertEquals(3, legs.size());
        assertEquals("Home", ((InterModalAddressPoint) legs.get(0)).getAddress());
        assertEquals(LegType.DEPARTURE_LEG, legs.get(0).getLegType());
        assertEquals(LegType.ARRIVAL_LEG, legs.get(2).getLegType());
    }
}
