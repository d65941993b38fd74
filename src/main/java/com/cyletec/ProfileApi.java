/*
 * Declares Retrofit endpoints that each return an RxJava Single emitting one parsed response or an
 * error. The paths are relative, so they resolve against the base URL the Retrofit instance was
 * built with.
 */
package com.cyletec;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The profile service behind "profile_url_base" that ProfileRepository wraps: the user's profile
 * (nickname and picture), highlights and city subscriptions, the communities and the legacy
 * timeline of validated items.
 */
public interface ProfileApi {

    @GET("v1/profile")
    Single<UserProfileResponse> getProfile();

    /**
     * Each RequestBody goes out as its own named multipart part and keeps that body's content
     * type.
     */
    @Multipart
    @PUT("v1/profile")
    Single<UserProfileResponse> updateProfile(@Part("nickname") RequestBody nickname, @Part("image") RequestBody image);

    /**
     * earlierThan is boxed, so null leaves it out of the query string, while limit is always sent.
     */
    @GET("v1/profile/timeline")
    Single<ProfileTimelineResponse> getTimeline(@Query("earlierThan") Long earlierThan, @Query("limit") int limit);

    /**
     * A null cityId drops that query parameter, but Retrofit rejects a null type for the path
     * segment.
     */
    @POST("v1/profile/timeline/{type}")
    Single<TimelineItemResponse> addTimelineItem(@Path("type") String type, @Query("cityId") String cityId,
                                                 @Body ValidationResult validation);

    @DELETE("v1/profile/timeline/{itemId}")
    Single<BaseResponse> deleteTimelineItem(@Path("itemId") String itemId);

    @GET("v1/profile/highlights")
    Single<ProfileHighlightsResponse> getHighlights(@Query("cityId") String cityId);

    /**
     * The cityId path value must not be null. The body is serialized by the configured converter.
     */
    @PUT("v1/profile/subscriptions/{cityId}")
    Single<BaseResponse> updateSubscription(@Path("cityId") String cityId, @Body SubscriptionStatusRequest status);

    @GET("v1/communities")
    Single<CommunitiesResponse> getCommunities();
}
