/*
 * A Retrofit interface that posts location waypoints as the request body and gets back one
 * WaypointResponse.
 */
package com.cyletec;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WaypointApi {

    @POST("/v1/waypoints/")
    Single<WaypointResponse> uploadWaypoints(@Body LocationWaypoint waypoints);
}
