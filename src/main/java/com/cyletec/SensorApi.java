/*
 * Retrofit declarations for the sensing region, transit nodes near a geohash, sensor data upload
 * and still-sailing status, in v1 and v2 forms.
 */
package com.cyletec;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SensorApi {

  @GET("v1/sensing-region")
  io.reactivex.Single<PayloadResponse> getSensingRegion();

  @GET("v1/transit-nodes")
  @Headers("Content-Type: application/json")
  io.reactivex.Single<ResponsePayloadResponse> getTransitNodes(
      @Query("geohash") String geohash
  );

  @Deprecated
  @POST("v1/sensor-data")
  io.reactivex.Single<PayloadResponse2> postSensorData(@Body EventBatch eventBatch);

  /**
   * The v2 upload replies with a ConfigResponse.
   */
  @POST("v2/sensor-data")
  io.reactivex.Single<ConfigResponse> postSensorDataV2(@Body EventBatch eventBatch);

  @Deprecated
  @GET("v1/still-sailing")
  io.reactivex.Single<PayloadResponse2> getStillSailing();

  /**
   * The caller's value goes into If-None-Match, and the Response wrapper exposes status and
   * headers, such as a 304 Not Modified reply.
   */
  @GET("v2/still-sailing")
  io.reactivex.Single<Response<ResponsePayload>> getStillSailingV2(
      @Header("If-None-Match") String data);

}
