/*
 * Retrofit description of the timeline endpoints. The three GET methods send the same query map to
 * one path and differ only in the element type the response is decoded into, so the caller picks
 * the one that matches its query. The leading slash resolves each path against the host root
 * rather than the base URL's path.
 */
package com.cyletec;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.Waypoint;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface TimelineApi {
    @GET("/v1/timeline")
    io.reactivex.Single<TimelineResponse<UserActivity>> getUserActivities(@QueryMap Map<String, String> params);

    @GET("/v1/timeline")
    io.reactivex.Single<TimelineResponse<VibeLeg>> getJourneyLegs(@QueryMap Map<String, String> params);

    @GET("/v1/timeline")
    io.reactivex.Single<TimelineResponse<Waypoint>> getWaypoints(@QueryMap Map<String, String> params);

    /**
     * Posts the feedback as a JSON body for the item whose id is put into the path.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/timeline/{timelineItemId}/feedback")
    io.reactivex.Single<ApiResult> submit(@Path("timelineItemId") String timelineItemId, @Body TimelineFeedback data);
}
