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
    g.a.e0<VibePoiResponse> getPois(
            @QueryMap Map<String, String> params
    );

    @GET("v1/departures")
    g.a.e0<DeparturesResponse> getDepartures(
            @QueryMap Map<String, String> params
    );

    /**
     * Same free-form query map as v1, but the response parses as DepartureBoardResponse, not
     * DeparturesResponse.
     */
    @GET("v2/departures")
    g.a.e0<DepartureBoardResponse> getDeparturesV2(
            @QueryMap Map<String, String> params
    );

    @GET("v1/journey")
    g.a.e0<VibeJourneysResponse> getJourney(
            @QueryMap Map<String, String> params
    );

    @GET("v1/stops")
    g.a.e0<StopList> getStops(
            @QueryMap Map<String, String> params
    );

    /**
     * Retrofit URL-encodes tripId before putting it into the path.
     */
    @GET("v1/transport-trips/{tripId}")
    g.a.e0<TripResponse> getTransportTrip(
            @Path("tripId") String tripId,
            @QueryMap Map<String, String> params
    );
}
