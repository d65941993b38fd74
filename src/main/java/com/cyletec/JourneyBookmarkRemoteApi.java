/*
 * Declares the Retrofit endpoints of the bookmark service as RxJava Singles: each of the three
 * bookmark kinds has a POST and a GET listing, and deletes pass the bookmark id as a path segment.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The bookmark service behind "bookmark_url_base": journey, journey intent and transit bookmarks
 * are created (the server answers with the stored bookmark and its id), listed and deleted.
 */
public interface JourneyBookmarkRemoteApi {

    @POST("v1/bookmarks/journeys")
    Single<JourneyBookmarkResponse> addJourneyBookmark(@Body VibeJourneyBookmark bookmark);

    @GET("v1/bookmarks/journeys")
    Single<JourneyBookmarksResponse> getJourneyBookmarks();

    /**
     * Delete calls answer with only the shared envelope, so callers read the outcome from
     * BaseResponse.isSuccess.
     */
    @DELETE("v1/bookmarks/journeys/{id}")
    Single<BaseResponse> deleteJourneyBookmark(@Path("id") String id);

    @POST("v1/bookmarks/journey-intents")
    Single<JourneyIntentBookmarkResponse> addIntentBookmark(@Body VibeJourneyIntentBookmark bookmark);

    /**
     * Unlike the journey and transit listings, this one is parsed into BookmarkListResponse.
     */
    @GET("v1/bookmarks/journey-intents")
    Single<BookmarkListResponse> getIntentBookmarks();

    @DELETE("v1/bookmarks/journey-intents/{id}")
    Single<BaseResponse> deleteIntentBookmark(@Path("id") String id);

    @POST("v1/bookmarks/transit")
    Single<TransitBookmarkResponse> addTransitBookmark(@Body TransitBookmark bookmark);

    @GET("v1/bookmarks/transit")
    Single<TransitBookmarksResponse> getTransitBookmarks();

    /**
     * The only DELETE without a type segment in its path; transit bookmarks have no typed DELETE
     * route here.
     */
    @DELETE("v1/bookmarks/{id}")
    Single<BaseResponse> deleteBookmark(@Path("id") String id);
}
