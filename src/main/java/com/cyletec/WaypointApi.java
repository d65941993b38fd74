package com.cyletec;

import g.a.e0;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WaypointApi {

    /**
     * Posts the waypoint batch as the request body.
     */
    @POST("/v1/waypoints/")
    e0<WaypointResponse> uploadWaypoints(@Body LocationWaypoint waypoints);
}
