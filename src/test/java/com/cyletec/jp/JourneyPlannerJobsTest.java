package com.cyletec.jp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.GoogleClientImpl;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.googledirection.standin.MapsWebStandIn;
import com.cyletec.jp.data.model.JourneyPlannerParams;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.core.data.model.PrivateTransitItem;
import com.cyletec.jp.ui.results.journeys.OnJourneyClickedCallback;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.utils.model.ReplacementVibeJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The journey planner as the app starts it (JourneyPlanner.init with the core graph) and opens it
 * (PlacesSearchFragment.newInstance): Google Places and Google's web API are the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlaces.class, ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.libraries.places.api", "com.google.android.gms.common",
                "com.google.android.gms.location"})
public class JourneyPlannerJobsTest {
    static final LatLngBounds SWITZERLAND = new LatLngBounds(new LatLng(45.8, 5.9), new LatLng(47.9, 10.5));

    /** The screen that hosts the planner, as MainActivity does. */
    public static class Host extends AppCompatActivity implements OnJourneyClickedCallback {
        final List<ReplacementVibeJourney> opened = new ArrayList<>();

        @Override
        public void onJourneyItemClicked(ReplacementVibeJourney journey) {
            opened.add(journey);
        }

        @Override
        public void onInterModalJourneyItemClicked(ReplacementVibeJourney journey) {
            opened.add(journey);
        }

        @Override
        public void onPrivateTransitJourneyItemClicked(PrivateTransitItem item, boolean isFallback) {
        }
    }

    private CoreGraphStart start;
    private MapsWebStandIn maps;
    private PlacesSearchFragment search;
    private Host host;

    @Before
    public void setUp() throws Exception {
        start = new CoreGraphStart();
        maps = new MapsWebStandIn("google-api-key");
        AppModeStatus.INSTANCE.init(start.component.providePreferencesRepository());
        JourneyPlanner.INSTANCE.init(RuntimeEnvironment.getApplication(), "ch", "switzerland", SWITZERLAND,
                "places-key", withGoogleWebApiAt(start.component, maps.url()));
        host = Robolectric.buildActivity(Host.class).setup().get();
        search = PlacesSearchFragment.Companion.newInstance(new JourneyPlannerParams());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        idle();
    }

    @After
    public void tearDown() {
        maps.close();
        start.close();
    }

    /** The core graph with its Google web client pointed at the stand-in (the address is a setting). */
    static CoreComponent withGoogleWebApiAt(CoreComponent core, String url) {
        GoogleServiceApi api = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(GoogleServiceApi.class);
        GoogleClient google = new GoogleClientImpl(new GoogleServiceRepo(api, "google-api-key"));
        return (CoreComponent) Proxy.newProxyInstance(CoreComponent.class.getClassLoader(),
                new Class<?>[]{CoreComponent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("provideGoogleClient")) {
                        return google;
                    }
                    try {
                        return method.invoke(core, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.get(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.get());
    }

    private <T extends View> T view(int id) {
        return search.requireView().findViewById(id);
    }

    /** The texts of the rows the search list shows. */
    private List<String> rows() {
        RecyclerView list = view(R.id.recycler_search_result);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void searchAPlaceByName() throws Exception {
        EditText to = view(R.id.edt_to_station);
        assertTrue(to.requestFocus());
        idle();
        to.setText("Bern");

        // the typed text goes to Google Places (the stand-in) and its place is listed
        await(() -> ShadowPlaces.queries.contains("Bern") && rows().stream().anyMatch(text -> text.contains("Bern")));
    }
}
