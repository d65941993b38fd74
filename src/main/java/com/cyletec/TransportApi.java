/*
 * Retrofit description of the transport endpoints: points of interest, departures in two versions,
 * journeys, stops and single trips. Each call takes its query parameters as a map and returns a
 * Single with the parsed response.
 */
package com.cyletec;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Provides methods to retrieve transport data.
 */
public interface TransportApi {
    @GET("v1/pois")
    io.reactivex.Single<VibePoiResponse> getPois(
            @QueryMap Map<String, String> params
    );

    @GET("v1/departures")
    io.reactivex.Single<DeparturesResponse> getDepartures(
            @QueryMap Map<String, String> params
    );

    /**
     * Takes the same map form as v1 departures but is parsed as a DepartureBoardResponse.
     */
    @GET("v2/departures")
    io.reactivex.Single<DepartureBoardResponse> getDeparturesV2(
            @QueryMap Map<String, String> params
    );

    @GET("v1/journey")
    io.reactivex.Single<VibeJourneysResponse> getJourney(
            @QueryMap Map<String, String> params
    );

    @GET("v1/stops")
    io.reactivex.Single<StopList> getStops(
            @QueryMap Map<String, String> params
    );

    /**
     * The trip id is put into the path and URL-encoded; the map adds further query parameters.
     */
    @GET("v1/transport-trips/{tripId}")
    io.reactivex.Single<TripResponse> getTransportTrip(
            @Path("tripId") String tripId,
            @QueryMap Map<String, String> params
    );
}
