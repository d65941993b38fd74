/*
 * Wraps GoogleServiceApi calls as RxJava Singles and adds the stored API key to every request. It
 * covers three lookups: an address to a location, walking directions between two points, and a
 * point to a readable address. Each method checks its required arguments before building the
 * request. Network errors are not caught here and reach the subscriber unchanged.
 */
package com.cyletec.googledirection.repo;

import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.api.data.AddressResponse;
import com.cyletec.googledirection.api.data.GeoCodingResponse;
import com.cyletec.googledirection.api.data.GoogleDirectionResponse;
import com.cyletec.googledirection.api.data.Geometry;
import com.cyletec.utils.extensions.common.LatLngKt;
import com.cyletec.utils.impls.Optional;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The repository class to fetch the data from [GoogleServiceApi].
 *
 * @property googleApi the main api service to fetch the data
 * @property apiKey the access key to communicate with google api
 */
public final class GoogleServiceRepo {

    /**
     * Shared by all three methods; apart from the key, the repository holds no other state.
     */
    private final GoogleServiceApi googleApi;
    /**
     * Sent with each of the three requests; it must be non-null, but its content is not checked.
     */
    private final String apiKey;

    /**
     * Init instance from the required apis.
     */
    public GoogleServiceRepo(GoogleServiceApi googleApi, String apiKey) {
        // Both dependencies fail fast with an exception when null, so the methods never see a null
        // api or key.
        Intrinsics.checkNotNullParameter(googleApi, "googleApi");
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        this.googleApi = googleApi;
        this.apiKey = apiKey;
    }

    /**
     * Fetch the location by address.
     */
    public final Single<Optional<LatLng>> getLocationByAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "address");

        // Only the first address result is used. An empty result list, or a first result with no
        // geometry or location, maps to an empty Optional rather than an error.
        Single<Optional<LatLng>> locationByAddress = this.googleApi.fetchPlaceByAddress(apiKey, address)
            .map((it) -> {
                Intrinsics.checkNotNullParameter(it, "it");
                AddressResponse response = CollectionsKt.firstOrNull(it.getListAddressResponse());
                Geometry geometry = null;
                if (response != null) {
                    geometry = response.getGeometry();
                }

                LatLng latLng = null;
                if (geometry != null) {
                    latLng = geometry.getLocation();
                }
                return Optional.ofNullable(latLng);
            });

        Intrinsics.checkNotNullExpressionValue(locationByAddress,
            "googleApi.fetchPlaceByAd\u2026etry?.location)\n        }");

        return locationByAddress;
    }

    /**
     * Fetch the walking direction by geo location.
     */
    public final Single<GoogleDirectionResponse> getWalkingDirection(LatLng start,
                                                                     LatLng end) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(end, "end");

        // Both points are converted with toDirectionParam. The three fixed strings are always sent
        // as they are and cannot be chosen by callers.
        return this.googleApi.getDirection(
            LatLngKt.toDirectionParam(start),
            LatLngKt.toDirectionParam(end),
            "walking",
            "walking",
            "ferries",
            this.apiKey);
    }

    /**
     * Fetch the human readable address by geo location.
     */
    public final Single<GeoCodingResponse> reservedGeoCoding(
            LatLng latLng,
            String language,
            String region) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        Intrinsics.checkNotNullParameter(language, "language");

        // Builds the point as "latitude,longitude"; for example, 47.37 and 8.54 give "47.37,8.54".
        // The region is not checked, so a null region is passed on as is.
        return this.googleApi.reverseGeocoding(latLng.latitude + "," + latLng.longitude,
                this.apiKey, language, region);
    }
}
