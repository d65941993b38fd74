/*
 * Loads one provider's geofences from the transit client into an observable list, and classifies a
 * map location against geofence polygons drawn on the map. fetchGeoFence works asynchronously and
 * posts a list, which is empty for a null provider, a failed request or a provider mismatch;
 * observers of getGeoFence receive it. getContainingGeoFenceType works on Polygon objects the
 * caller passes in and reads each polygon's type from its fill color, not from the fetched data,
 * so it only matches polygons drawn with the geofence color resources.
 */
package com.cyletec.map.layer.geofence;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.vibeclient.transit.TransitClient;
import com.cyletec.core.vibeclient.transit.api.data.DataSets;
import com.cyletec.core.vibeclient.transit.api.data.Provider;
import com.cyletec.core.vibeclient.transit.api.data.TransitGeoFenceResponse;
import com.cyletec.core.vibeclient.transit.model.GeoJson;
import com.cyletec.core.vibeclient.transit.repo.TransitApiType;
import com.cyletec.map.R;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.impls.rx.SimpleObserver;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.PolyUtil;

import io.reactivex.disposables.Disposable;

import kotlin.ranges.RangesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeoFenceLayerViewModel extends BaseViewModel {
    /**
     * Subtracted from the accuracy radius to get the edge tolerance for the polygon tests, floored
     * at zero.
     */
    public static final double ACCURACY_REGULATOR = 5.0d;
    /**
     * Radius at or above which the location is treated as too imprecise to test against any
     * polygon.
     */
    public static final double ACCURACY_THRESHOLD = 25.0d;
    public static final Companion Companion = new Companion(null);
    /**
     * Exposed as read-only LiveData but created as MutableLiveData, so asMutable can recover a
     * writable view to post results.
     */
    private final LiveData<List<GeoJson.Geofence>> geoFence;
    private final TransitClient transitClient;

    public GeoFenceLayerViewModel(TransitClient transitClient) {
        this.transitClient = transitClient;
        this.geoFence = new MutableLiveData<>();
    }

    public final void fetchGeoFence(String providerString) {
        if (providerString != null) {
            // The lowercased value is used both for the request and for checking the provider name
            // in the response.
            final String lowerCase = StringKt.toDefLowercase(providerString);
            // The subscription is registered through untilCleared below, and the callback posts
            // through postValue because LiveData allows posting from any thread.
            Disposable disposable = (Disposable) this.transitClient.getGeoFences(TransitApiType.MOBILITY_DATA, lowerCase).compose(RxKt.applySingleSchedulers()).subscribeWith(new SimpleObserver<TransitGeoFenceResponse>() {
                @Override
                public void onCompleted(boolean isSuccess, TransitGeoFenceResponse response, Throwable error) {
                    List<GeoJson.Geofence> geofences = CollectionsKt.emptyList();
                    if (isSuccess && !(response == null || response.getData() == null)) {
                        DataSets data = response.getData();
                        Provider provider = null;
                        if (data != null) {
                            List<Provider> dataSets = data.getDataSets();
                            // Only the first data set is looked at; any later ones are ignored.
                            Object firstDataSet = dataSets != null && !dataSets.isEmpty() ? dataSets.get(0) : null;
                            if (firstDataSet instanceof Provider) {
                                provider = (Provider) firstDataSet;
                            }
                        }
                        // only the geofences of the requested provider are used
                        if (provider != null && Intrinsics.areEqual(provider.getProvider(), lowerCase)) {
                            geofences = provider.getGeoJson().getGeofences();
                        }
                    }
                    // If asMutable yields null, nothing is posted and observers keep their
                    // previous value.
                    MutableLiveData asMutable = LiveDataKt.asMutable(GeoFenceLayerViewModel.this.getGeoFence());
                    if (asMutable != null) {
                        asMutable.postValue(geofences);
                    }
                }
            });
            untilCleared(disposable);
            return;
        }
        // A null provider skips the request and posts an empty list, which clears any geofences
        // shown before.
        MutableLiveData asMutable = LiveDataKt.asMutable(this.geoFence);
        if (asMutable != null) {
            asMutable.postValue(CollectionsKt.emptyList());
        }
    }

    public final LiveData<List<GeoJson.Geofence>> getGeoFence() {
        return this.geoFence;
    }

    public final GeoJson.GeofenceType getContainingGeoFenceType(LatLng location, double radius, List<Polygon> geoFences) {
        // mutableMapOf keeps insertion order, so this order sets priority: a location inside both
        // a NO_PARKING and a RIDING polygon returns NO_PARKING.
        Map<GeoJson.GeofenceType, Boolean> containedTypes = MapsKt.mutableMapOf(TuplesKt.to(GeoJson.GeofenceType.NO_PARKING, false), TuplesKt.to(GeoJson.GeofenceType.REDUCED_SPEED, false), TuplesKt.to(GeoJson.GeofenceType.NO_RIDING, false), TuplesKt.to(GeoJson.GeofenceType.RIDING, false));
        // With a radius of 25 or more, no polygon is tested and nothing matches.
        if (radius < ACCURACY_THRESHOLD) {
            for (Polygon polygon : geoFences) {
                // For example, radius 12 gives tolerance 7 and radius 3 gives 0, so poor accuracy
                // widens how close to an edge still counts.
                double tolerance = RangesKt.coerceAtLeast(radius - ACCURACY_REGULATOR, 0.0d);
                // Geodesic tests. A point counts as inside the polygon if it lies within it or
                // within the tolerance of its outline.
                if (PolyUtil.containsLocation(location, polygon.getPoints(), true) || PolyUtil.isLocationOnEdge(location, polygon.getPoints(), true, tolerance)) {
                    List<List<LatLng>> holes = polygon.getHoles();
                    // a location inside one of the polygon's holes is not inside the geofence
                    boolean holesIsCollection = holes instanceof Collection;
                    boolean insideHole = false;
                    // Each hole is tested with the same geodesic containment test; the first hole
                    // that contains the location ends the search.
                    if (!holesIsCollection || !holes.isEmpty()) {
                        Iterator<List<LatLng>> holeIterator = holes.iterator();
                        while (true) {
                            if (!holeIterator.hasNext()) {
                                break;
                            } else if (PolyUtil.containsLocation(location, holeIterator.next(), true)) {
                                insideHole = true;
                                break;
                            }
                        }
                    }
                    if (!insideHole) {
                        // The type comes only from the fill color. A polygon whose color matches
                        // none of the four resources adds nothing even when the location lies
                        // inside it.
                        int fillColor = polygon.getFillColor();
                        if (fillColor == ResourcesKt.getColorResource(R.color.geofenceNoParkingFillColor)) {
                            containedTypes.put(GeoJson.GeofenceType.NO_PARKING, true);
                        } else if (fillColor == ResourcesKt.getColorResource(R.color.geofenceReducedSpeedFillColor)) {
                            containedTypes.put(GeoJson.GeofenceType.REDUCED_SPEED, true);
                        } else if (fillColor == ResourcesKt.getColorResource(R.color.geofenceNoRidingFillColor)) {
                            containedTypes.put(GeoJson.GeofenceType.NO_RIDING, true);
                        } else if (fillColor == ResourcesKt.getColorResource(R.color.geofenceRidingFillColor)) {
                            containedTypes.put(GeoJson.GeofenceType.RIDING, true);
                        }
                    }
                }
            }
        }
        // Keeps only the types that were matched, still in priority order.
        Map<GeoJson.GeofenceType, Boolean> matchedTypes = new LinkedHashMap<>();
        for (Map.Entry<GeoJson.GeofenceType, Boolean> entry : containedTypes.entrySet()) {
            if (entry.getValue().booleanValue()) {
                matchedTypes.put(entry.getKey(), entry.getValue());
            }
        }
        // Returns null when no polygon matched, including whenever the radius was too large.
        return CollectionsKt.firstOrNull(matchedTypes.keySet());
    }

    /**
     * Holds no members; only its constructors are defined.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
