/*
 * Checks that reverse geocoding through GoogleGeocodingRepository is cached in
 * PreferenceRepository and fetched again once an entry is old. Each test builds a real Retrofit
 * client aimed at a local MapsWebStandIn server, so every HTTP request the repository makes is
 * recorded in server.received and can be counted. The test and the repository share the same
 * preferences object, which lets a test put a cache entry in place before the first lookup.
 */
package com.cyletec.jp.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.GoogleClientImpl;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.jp.data.model.UserAddress;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class GoogleGeocodingRepositoryTest {
    private static final LatLng NEAR_ZURICH_HB = new LatLng(47.37791, 8.54032);
    private MapsWebStandIn server;
    private PreferenceRepository preferences;
    private GoogleGeocodingRepository repository;

    @Before
    public void setUp() throws Exception {
        // The German default locale makes the repository ask for language=de, which the first test
        // finds both in the request and in the returned address.
        Locale.setDefault(Locale.GERMAN);
        Application app = RuntimeEnvironment.getApplication();
        server = new MapsWebStandIn("maps-key");
        GoogleServiceApi api = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(GoogleServiceApi.class);
        GoogleClient client = new GoogleClientImpl(new GoogleServiceRepo(api, "maps-key"));
        preferences = new PreferenceRepository(app);
        // The repository takes a supplier of the client rather than the client itself; here the
        // lambda always hands back the one built above.
        repository = new GoogleGeocodingRepository(() -> client, preferences);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void reverseGeocodedAddressIsCachedForTheSameSpotAndLanguage() {
        UserAddress first = repository.getAddressNameFromLatLng(NEAR_ZURICH_HB).blockingGet();
        // within the same 0.0001-degree cell: answered from the cache
        UserAddress second = repository.getAddressNameFromLatLng(new LatLng(47.37795, 8.54038)).blockingGet();

        assertEquals("Bahnhofplatz 1, 8001 Zürich", first.getFullAddress());
        assertEquals("de", first.getLanguage());
        assertEquals(first.getFullAddress(), second.getFullAddress());
        // A single recorded request shows that the second, nearby lookup never reached the
        // network.
        assertEquals(1, server.received.size());
        assertTrue(server.received.get(0).contains("language=de"));
    }

    @Test
    public void expiredCacheEntriesAreDroppedOnTheNextFetch() {
        // 40 × 24 × 60 × 60 × 1000 = 3,456,000,000 ms. That is more than an int can hold, so the
        // 40L literal keeps the whole product in long arithmetic.
        long fortyDaysAgo = System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000;
        preferences.setSavedUserAddress(Collections.singletonList(
                new UserAddress(NEAR_ZURICH_HB, "old address", "old", "de", fortyDaysAgo)));

        UserAddress fetched = repository.getAddressNameFromLatLng(NEAR_ZURICH_HB).blockingGet();

        assertEquals("Bahnhofplatz 1, 8001 Zürich", fetched.getFullAddress());
        // The list still holds one entry, so the fresh address replaced the expired one rather
        // than being added next to it.
        assertEquals(1, preferences.getSavedUserAddress().size());
        // The request count shows that the old entry was not served from the cache.
        assertEquals(1, server.received.size());
    }
}
