/*
 * Produces walking route data between two points. getWalkingDirection asks
 * getWalkingDirectionResponse for the raw direction response and then maps it to WalkingRouteData
 * with mapToWalkingLegData. Responses are kept in a synchronized map keyed by
 * WalkingDirectionRequest(start, end), so a repeated request with equal endpoints is answered with
 * Single.just and no client call. Only successful responses are stored, so a failed request is
 * tried again through the client on the next call.
 */
package com.cyletec.map.data.repository.direction;

import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.api.data.GoogleDirectionResponse;
import com.cyletec.map.data.model.WalkingDirectionRequest;
import com.cyletec.map.data.model.WalkingRouteData;
import com.google.android.gms.maps.model.LatLng;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Class is responsible for getting the walking segment data.
 */
public final class GoogleDirectionRepository {

    /**
     * Wrapped in dagger Lazy so that the client is obtained only on a cache miss, the first time
     * get() is called.
     */
    private final Lazy<GoogleClient> googleClient;

    /**
     * The synchronized wrapper lets concurrent subscribers share the map. Nothing in this class
     * removes entries, so the map keeps one response for each distinct start and end pair.
     */
    private final Map<WalkingDirectionRequest, GoogleDirectionResponse> cachedGoogleDirectionResponseMap = Collections.synchronizedMap(new LinkedHashMap<WalkingDirectionRequest, GoogleDirectionResponse>());

    public GoogleDirectionRepository(Lazy<GoogleClient> googleClient) {
        Intrinsics.checkParameterIsNotNull(googleClient, "googleClient");
        this.googleClient = googleClient;
    }

    /**
     * The mapping runs on every emission, including cache hits. A stored response that has no
     * route data therefore fails again on each call, because the response is cached before it is
     * checked.
     */
    public Single<WalkingRouteData> getWalkingDirection(LatLng start, LatLng end) {
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(end, "end");
        Single<GoogleDirectionResponse> responseSingle = getWalkingDirectionResponse(start, end);
        Single result = responseSingle.map(new Function<GoogleDirectionResponse, WalkingRouteData>() {

            @Override
            public final WalkingRouteData apply(GoogleDirectionResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "it");
                return mapToWalkingLegData(response);
            }

        });
        Intrinsics.checkExpressionValueIsNotNull(result, "getWalkingDirectionRespo\u2026mapToWalkingLegData(it) }");
        return result;
    }

    /**
     * The cache lookup happens when this method is called, not on subscription. A Single built
     * before an earlier fetch has completed still goes to the client.
     */
    private Single<GoogleDirectionResponse> getWalkingDirectionResponse(final LatLng start, final LatLng end) {
        final GoogleDirectionResponse cachedResponse = cachedGoogleDirectionResponseMap.get(new WalkingDirectionRequest(start, end));
        Single<GoogleDirectionResponse> result;
        if (cachedResponse != null) {
            result = Single.just(cachedResponse);
            Intrinsics.checkExpressionValueIsNotNull(result, "Single.just(cachedGoogleDirectionResponse)");
            return result;
        }
        // Remember the fetched response so the same request is served from the cache next time
        result = googleClient.get().getWalkingDirection(start, end).doOnSuccess(new Consumer<GoogleDirectionResponse>() {
            @Override
            public final void accept(GoogleDirectionResponse response) {
                cachedGoogleDirectionResponseMap.put(new WalkingDirectionRequest(start, end), response);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "googleClient.get().getWa\u2026art, end)] = it\n        }");
        return result;
    }

    private WalkingRouteData mapToWalkingLegData(GoogleDirectionResponse response) {
        // Duration and polylines are read only when getHasRouteData() is true. Without route data
        // the Single fails with NoSuchElementException, as an RxJava 2 Single carries no null.
        if (!response.getHasRouteData()) {
            throw new NoSuchElementException("No walking route");
        }
        return new WalkingRouteData(new WalkingRouteData.Duration(response.getDuration().getText(), response.getDuration().getValue()), response.getRoutePolylines(), null, 4, null);
    }

}
