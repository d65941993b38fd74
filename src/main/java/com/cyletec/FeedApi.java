/*
 * Retrofit declarations for fetching the feed and for deleting one feed item.
 */
package com.cyletec;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FeedApi {

  /**
   * The three headers tell the server which content templates, app events and domain types the
   * client accepts.
   */
  @GET("v2/feed")
  io.reactivex.Single<FeedResponse> getFeed(
      @Header("X-Vibe-Accept-Content-Templates") String acceptContentTemplates,
      @Header("X-Vibe-Accept-App-Events") String acceptAppEvents,
      @Header("X-Vibe-Accept-Domain-Types") String acceptDomainTypes,
      @Query("language") String language);

  /**
   * The given id is substituted into the path segment.
   */
  @DELETE("v2/feed/items/{feedItemId}")
  io.reactivex.Single<BaseResponse> deleteFeedItem(
      @Path("feedItemId") String feedItemId);
}
