/*
 * Retrofit declaration posting a batch of metrics in one request body.
 */
package com.cyletec;

import java.util.Collection;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MetricsApi {

  @POST("v1/metric/batch")
  io.reactivex.Single<BaseResponse> postMetrics(@Body Collection<Metric> metrics);
}
