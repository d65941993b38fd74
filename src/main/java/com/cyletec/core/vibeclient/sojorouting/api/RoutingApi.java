/*
 * Retrofit service that issues a GET to v1/predictedPois, sending every entry of the map as a
 * query parameter.
 */
package com.cyletec.core.vibeclient.sojorouting.api;

import com.cyletec.core.vibeclient.sojorouting.api.data.PredictedPoisResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RoutingApi {

    @GET("v1/predictedPois")
    Single<PredictedPoisResponse> getPredictedPois(@QueryMap Map<String, String> queryMap);
}
