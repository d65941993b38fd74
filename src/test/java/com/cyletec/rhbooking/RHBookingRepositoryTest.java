package com.cyletec.rhbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyletec.core.dagger.module.RetrofitClientProvider;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.vibeclient.profile.ProfileClient;
import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.GoogleClientImpl;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.rhbooking.data.api.RHBookingApi;
import com.cyletec.rhbooking.data.model.BookingState;
import com.cyletec.rhbooking.data.repository.RHBookingRepository;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ride-hailing through RHBookingRepository as the app builds it (rhbooking's ApiModule: the booking
 * API on RetrofitClientProvider's Retrofit), against the booking backend stand-in for the rides and
 * the Google web API stand-in for the addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class RHBookingRepositoryTest {
    private BookingBackendStandIn backend;
    private MapsWebStandIn maps;
    private PreferencesRepository preferences;
    private RHBookingRepository repository;

    /** The user's profile as the profile service holds it. */
    private static final class Profile implements ProfileClient {
        @Override public Single<ProfilePreference> getPreference(String key) { throw new UnsupportedOperationException(); }
        @Override public Single<List<ProfilePreference>> getPreferences() {
            // Three fixed preferences; the first name is expected to appear in the person part of
            // the booking request.
            return Single.just(List.of(new ProfilePreference("email", "rider@example.org"),
                    new ProfilePreference("firstName", "Anna"), new ProfilePreference("lastName", "Muster")));
        }
        @Override public Single<PreferencesListResponse> setPreference(String key, String value) { throw new UnsupportedOperationException(); }
        @Override public Single<PreferencesListResponse> setPreferences(List<ProfilePreference> preferences) { throw new UnsupportedOperationException(); }
        @Override public Single<Boolean> deletePreference(String key) { throw new UnsupportedOperationException(); }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new BookingBackendStandIn();
        maps = new MapsWebStandIn("maps-key");
        GoogleServiceApi googleApi = RetrofitClientProvider.INSTANCE.provideRetrofit(maps.url()).create(GoogleServiceApi.class);
        GoogleClient google = new GoogleClientImpl(new GoogleServiceRepo(googleApi, "maps-key"));
        // A preferences store under its own name for this test, with a supplier that gives null.
        preferences = new PreferencesRepository(app, () -> null, "rhbooking-test");
        preferences.setPhoneNumber("+41791234567");
        RHBookingApi api = RetrofitClientProvider.INSTANCE.provideRetrofit(backend.url()).create(RHBookingApi.class);
        // The Google client is passed through a supplier, so the repository obtains it only when
        // it needs it.
        repository = new RHBookingRepository(api, new Profile(), preferences, () -> google);
    }

    @After
    public void tearDown() {
        backend.stop();
        maps.close();
    }

    private static VibeLeg taxiLeg() {
        // Coordinates of the two stations; the departure is expected to be reverse-geocoded to
        // Bahnhofplatz, 8001.
        VibePoi from = new VibePoi(47.3779, 8.5403, "Zürich HB", null, "test", "from", null, null, null, null);
        VibePoi to = new VibePoi(46.9466, 7.4444, "Bern", null, "test", "to", null, null, null, null);
        MobilityService taxi = new MobilityService("taxi-zh", "test", "Taxi", null, null, null, null, null, null,
                null, null, null, null);
        // The departure is one hour (3,600,000 ms) from now, and the arrival is one hour after
        // that.
        long departure = System.currentTimeMillis() + 3_600_000L;
        // A driving leg whose shared-mobility details name the taxi service built above.
        return new VibeLeg("leg-1", "test", "leg-1", ModeOfTransport.DRIVING, from, departure, null, "Europe/Zurich",
                to, departure + 3_600_000L, null, "Europe/Zurich", null, null, null,
                new SharedMobilityDetails(taxi, null, null), null, Confidence.LIKELY, null, null, null);
    }

    @Test
    public void aRideIsBookedWithGeocodedAddressesPolledAndCancelled() {
        VibeLeg leg = taxiLeg();

        String id = repository.createOrReplaceBooking(leg, null, null).blockingGet().getReservationId();

        JsonObject sent = backend.body("POST /v1/booking/create").getAsJsonObject();
        JsonObject departure = sent.getAsJsonObject("journey").getAsJsonObject("departurePoi").getAsJsonObject("address");
        assertEquals("Bahnhofplatz", departure.get("street").getAsString());
        assertEquals("8001", departure.get("postalCode").getAsString());
        assertEquals("Anna", sent.getAsJsonObject("person").get("firstName").getAsString());
        // Creating the booking also stores its reservation id in preferences as the active
        // booking.
        assertEquals(id, preferences.getRhBookingInfo().getReservationId());

        assertEquals(BookingState.ENROUTE, repository.getBookingStatus(leg, id).blockingGet().getState());
        assertEquals(BookingState.ON_LOCATION, repository.getBookingStatus(leg, id).blockingGet().getState());

        // Cancelling reports true and clears the stored booking, after which the backend reports
        // CANCELLED.
        assertTrue(repository.cancelActiveBooking().blockingGet());
        assertNull(preferences.getRhBookingInfo());
        assertEquals(BookingState.CANCELLED, repository.getBookingStatus(leg, id).blockingGet().getState());
    }
}
