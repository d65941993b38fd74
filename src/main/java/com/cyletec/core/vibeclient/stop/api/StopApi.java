/*
 * Retrofit declaration of the GET request for stops; the call is emitted as a Single carrying the
 * parsed StopsResponse.
 */
package com.cyletec.core.vibeclient.stop.api;

import com.cyletec.core.vibeclient.stop.api.data.StopsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StopApi {

    /**
     * Retrofit leaves out any query parameter passed as null; mots is sent under the key type.
     */
    @GET("v1/routes/stops")
    Single<StopsResponse> getStops(
            @Query(value = "ne") String ne,
            @Query(value = "sw") String sw,
            @Query(value = "limit") Integer limit,
            @Query(value = "current_location") String currentLocationInfo,
            @Query(value = "location_type") String locationType,
            @Query(value = "type") String mots
    );
}
