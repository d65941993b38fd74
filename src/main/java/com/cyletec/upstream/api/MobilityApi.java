package com.cyletec.upstream.api;

import com.cyletec.upstream.api.data.request.MobilityAvailableRequest;
import com.cyletec.upstream.api.data.response.MobilityAvailableCategory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Upstream Mobility backend Api.
 */
public interface MobilityApi {

  /**
   * Search available mobility items
   *
   * @param request The request {@link MobilityAvailableRequest}
   * @return A list of {@link MobilityAvailableCategory}
   */
  @POST("availability-searches")
  Single<List<MobilityAvailableCategory>> searchAvailability(
      @Body MobilityAvailableRequest request);
}
