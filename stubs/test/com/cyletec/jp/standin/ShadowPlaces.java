/*
 * Stand-in for Google's Places service on the test JVM (a Robolectric shadow of Places): the app's
 * PlacesClient (jp's CommonModule gets it from Places.createClient) answers from the text typed.
 * - findAutocompletePredictions: no prediction for blank text; otherwise one prediction named
 *   after the typed text ("<text>, Switzerland"), whose place id is "standin:<text>".
 * - fetchPlace: the place with that id and name and no location, so the app resolves the position
 *   through its geocoding fallback (the maps stand-in).
 * Use with @Config(shadows = ShadowPlaces.class,
 *                  instrumentedPackages = "com.google.android.libraries.places.api").
 */
package com.cyletec.jp.standin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(Places.class)
public class ShadowPlaces {
    static final String ID_PREFIX = "standin:";
    private static String apiKey;
    /** The texts the app asked predictions for, in order. */
    public static final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected static void initializeWithNewPlacesApiEnabled(Context context, String key) {
        apiKey = key;
    }

    @Implementation
    protected static boolean isInitialized() {
        return apiKey != null;
    }

    @Implementation
    protected static PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return (PlacesClient) Proxy.newProxyInstance(PlacesClient.class.getClassLoader(),
                new Class<?>[]{PlacesClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "findAutocompletePredictions":
                            return predictions((FindAutocompletePredictionsRequest) args[0]);
                        case "fetchPlace":
                            return place((FetchPlaceRequest) args[0]);
                        case "toString":
                            return "PlacesStandIn";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @Resetter
    public static void reset() {
        apiKey = null;
        queries.clear();
    }

    private static Task<FindAutocompletePredictionsResponse> predictions(FindAutocompletePredictionsRequest request) {
        String text = request.getQuery() == null ? "" : request.getQuery().trim();
        queries.add(text);
        List<AutocompletePrediction> list = new ArrayList<>();
        if (!text.isEmpty()) {
            list.add(AutocompletePrediction.builder(ID_PREFIX + text)
                    .setPrimaryText(text)
                    .setSecondaryText("Switzerland")
                    .setFullText(text + ", Switzerland")
                    .setTypes(Collections.singletonList("geocode"))
                    .build());
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(list));
    }

    private static Task<FetchPlaceResponse> place(FetchPlaceRequest request) {
        String id = request.getPlaceId();
        if (!id.startsWith(ID_PREFIX)) {
            return Tasks.forException(new IllegalArgumentException("Unknown place " + id));
        }
        Place place = Place.builder().setId(id).setDisplayName(id.substring(ID_PREFIX.length())).build();
        return Tasks.forResult(FetchPlaceResponse.newInstance(place));
    }
}
