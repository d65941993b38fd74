/*
 * Retrofit service for disruption notifications. A GET reads the current state, and a POST sends
 * an updated DisruptionsNotificationState as the body. Both return the response as a Single.
 */
package com.cyletec;

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DisruptionsApi {

    @GET("v1/disruptions")
    Single<DisruptionsNotificationResponse> getDisruptions();

    @POST("v1/disruptions")
    Single<DisruptionsNotificationResponse> updateDisruptions(@Body DisruptionsNotificationState notificationState);

}
