/*
 * Wraps the Google Places SDK in RxJava Singles for place search and coordinate lookup. getPlaces
 * sends an autocomplete request limited to the wrapper's region and a bounding box, and
 * getListRequestPoi turns the response into RequestPoi objects. getPlacesLocation resolves
 * coordinates for each poi through its Places id, falls back to geocoding the poi name, and zips
 * the lookups into one list. Coordinates are written into the RequestPoi objects passed in, so
 * callers' objects change as well.
 */
package com.cyletec.jp.data.repository;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.jp.data.model.PlacesSearchResults;
import com.cyletec.jp.extensions.AutocompletePredictionKt;
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;
import com.cyletec.utils.extensions.common.RxKt;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceTypes;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import io.reactivex.Single;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GooglePlacesRepository {
    public static final Companion Companion = new Companion(null);
    /**
     * Predictions having any of these types are dropped from search results. The list is filled in
     * the last static block with transit stations, countries and the first two administrative area
     * levels.
     */
    private static final List<String> FILTER_OUT_TYPES;
    /**
     * Fields asked for in each fetchPlace call; getPlacesLocation reads only the location from the
     * response.
     */
    static final List<Place.Field> PLACE_FIELDS;
    private final JourneyPlannerWrapper jpWrapper;
    final GoogleGeocodingRepository geocodingSource;
    final PlacesClient placeClient;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static void FILTER_OUT_TYPES$annotations() {
        }

        public final List<String> getFILTER_OUT_TYPES() {
            return GooglePlacesRepository.FILTER_OUT_TYPES;
        }
    }

    static {
        PLACE_FIELDS = CollectionsKt.listOf(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.LOCATION);
    }

    /**
     * Each argument is checked for null and an exception is thrown before any field is set.
     */
    public GooglePlacesRepository(PlacesClient placesClient, JourneyPlannerWrapper journeyPlannerWrapper, GoogleGeocodingRepository googleGeocodingRepository) {
        Intrinsics.checkParameterIsNotNull(placesClient, "placeClient");
        Intrinsics.checkParameterIsNotNull(journeyPlannerWrapper, "jpWrapper");
        Intrinsics.checkParameterIsNotNull(googleGeocodingRepository, "geocodingSource");
        this.placeClient = placesClient;
        this.jpWrapper = journeyPlannerWrapper;
        this.geocodingSource = googleGeocodingRepository;
    }

    /**
     * Keeps prediction order and, among predictions sharing a place name, only the first one that
     * passed the type filter. For example, predictions "Park" (park), "Central" (transit station)
     * and a second "Park" give one RequestPoi for the first "Park". An empty prediction list gives
     * an empty list.
     */
    final ArrayList<RequestPoi> getListRequestPoi(FindAutocompletePredictionsResponse findAutocompletePredictionsResponse) {
        ArrayList<RequestPoi> arrayList = new ArrayList<>();
        List<AutocompletePrediction> autocompletePredictions = findAutocompletePredictionsResponse.getAutocompletePredictions();
        Intrinsics.checkExpressionValueIsNotNull(autocompletePredictions, "atResponse.autocompletePredictions");
        // Skip predictions of filtered place types and keep one prediction per place name
        Iterator<AutocompletePrediction> iterator = SequencesKt.distinctBy(SequencesKt.filter(CollectionsKt.asSequence(autocompletePredictions), (AutocompletePrediction prediction) -> {
            // A single matching type is enough to drop the prediction.
            for (String type : Companion.getFILTER_OUT_TYPES()) {
                if (prediction.getTypes().contains(type)) {
                    return false;
                }
            }
            return true;
        }), (AutocompletePrediction prediction) -> AutocompletePredictionKt.getPlaceName(prediction)).iterator();
        while (iterator.hasNext()) {
            AutocompletePrediction autocompletePrediction = iterator.next();
            Intrinsics.checkExpressionValueIsNotNull(autocompletePrediction, "it");
            arrayList.add(AutocompletePredictionKt.getToRequestPoi(autocompletePrediction));
        }
        return arrayList;
    }

    public final Single<PlacesSearchResults> getPlaces(String query, LatLngBounds latLngBounds) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(latLngBounds, "boundingBox");
        // The request is built once per call and reused each time the returned Single is
        // subscribed.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder().setCountries(this.jpWrapper.getRegion()).setQuery(query).setLocationRestriction(RectangularBounds.newInstance(latLngBounds)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "FindAutocompletePredicti\u2026ox))\n            .build()");
        // Nothing is sent until subscription, and each subscriber triggers its own request. The
        // result always carries an empty second list and two true flags alongside the mapped
        // predictions. SDK failures reach the subscriber unchanged.
        Single<PlacesSearchResults> result = Single.create(emitter ->
                this.placeClient.findAutocompletePredictions(request)
                        .addOnSuccessListener(response -> emitter.onSuccess(new PlacesSearchResults(query, getListRequestPoi(response), CollectionsKt.emptyList(), true, true)))
                        .addOnFailureListener(exception -> emitter.onError(exception)));
        Intrinsics.checkExpressionValueIsNotNull(result, "Single.create { emitter …              }\n        }");
        return result;
    }

    /**
     * The result keeps the input order. The same RequestPoi instances are returned with latitude
     * and longitude set.
     */
    public final Single<List<RequestPoi>> getPlacesLocation(List<RequestPoi> requestPois) {
        Intrinsics.checkParameterIsNotNull(requestPois, "requestPois");
        ArrayList<Single<RequestPoi>> lookups = new ArrayList<>();
        // Resolves the coordinates of a poi through its Places id
        Function1<RequestPoi, Single<RequestPoi>> transform = requestPoi -> Single.create(emitter -> {
            String placesId = requestPoi.getPlacesId();
            if (placesId != null) {
                FetchPlaceRequest request = FetchPlaceRequest.builder(placesId, PLACE_FIELDS).build();
                Intrinsics.checkExpressionValueIsNotNull(request, "FetchPlaceRequest.builde\u2026Id, PLACE_FIELDS).build()");
                this.placeClient.fetchPlace(request)
                        .addOnSuccessListener(response -> {
                            LatLng latLng = response.getPlace().getLocation();
                            // A place with no location counts as a failure, so the fallback is
                            // tried rather than emitting a poi without coordinates.
                            if (latLng != null) {
                                requestPoi.setLatitude(latLng.latitude);
                                requestPoi.setLongitude(latLng.longitude);
                                emitter.onSuccess(requestPoi);
                            } else {
                                emitter.onError(new PlaceSdkException("No Location found"));
                            }
                        })
                        .addOnFailureListener(exception -> emitter.onError(new PlaceSdkException("fetch place error " + exception.getMessage())));
            } else {
                emitter.onError(new PlaceSdkException("PlaceId is null"));
            }
        });
        // Builds one lazy lookup per poi; none of them runs until the zipped Single is subscribed.
        for (RequestPoi poi : requestPois) {
            // Fall back to geocoding the name when the Places SDK cannot resolve the location
            Single<RequestPoi> lookup = transform.invoke(poi).onErrorResumeNext(throwable -> throwable instanceof PlaceSdkException
                    ? this.geocodingSource.getLocationByAddress(poi.getName()).map(latLng -> {
                        // Geocoding by name runs only after the Places lookup failed. A geocoding
                        // error is not caught here and fails the whole zip.
                        poi.setLatitude(latLng.latitude);
                        poi.setLongitude(latLng.longitude);
                        return poi;
                    }).compose(RxKt.applySingleSchedulers())
                    : Single.error(throwable));
            Intrinsics.checkExpressionValueIsNotNull(lookup, "transform(requestPoi)\n  \u2026ror(it)\n                }");
            lookups.add(lookup);
        }
        // Single.zip over no sources would not emit a list, so empty input returns an empty list
        // at once.
        if (lookups.isEmpty()) {
            return Single.<List<RequestPoi>>just(new ArrayList<>());
        }
        // Waits for every lookup to succeed; the first error from any of them becomes the error of
        // the result. The instanceof check skips any non-RequestPoi entry in the zip array.
        Single<List<RequestPoi>> result = Single.zip(lookups, (Object[] zipResult) -> {
            ArrayList<RequestPoi> listRequestPoi = new ArrayList<>();
            for (Object item : zipResult) {
                if (item instanceof RequestPoi) {
                    listRequestPoi.add((RequestPoi) item);
                }
            }
            return listRequestPoi;
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "Single.zip(singles) { zi\u2026 listRequestPoi\n        }");
        return result;
    }

    static {
        // Runs after the earlier static block, so FILTER_OUT_TYPES is set once class
        // initialisation finishes and before any instance method can read it.
        FILTER_OUT_TYPES = CollectionsKt.listOf(PlaceTypes.TRANSIT_STATION, PlaceTypes.COUNTRY, PlaceTypes.ADMINISTRATIVE_AREA_LEVEL_1, PlaceTypes.ADMINISTRATIVE_AREA_LEVEL_2);
    }
}
