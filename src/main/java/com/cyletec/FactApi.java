/*
 * Declares Retrofit GET calls on v1/facts/{factLabel}, one for each fact payload type. Every call
 * uses the same path; they differ only in the type the response body is converted into. The
 * caller's label is substituted into the path, so the same label can be read as different types.
 */
package com.cyletec;

import androidx.annotation.NonNull;

import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.Poi;
import com.cyletec.model.domain.sidekick.TimelineInitiative;
import com.cyletec.model.domain.sidekick.TransitIntent;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FactApi {
    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<TimelineInitiative>> fetchTimelineInitiatives(@NonNull @Path("factLabel") String factLabel);

    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<Poi>> fetchPois(@NonNull @Path("factLabel") String factLabel);

    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<VibeJourneyIntent>> fetchJourneyIntents(@NonNull @Path("factLabel") String factLabel);

    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<TransitIntent>> fetchTransitIntents(@NonNull @Path("factLabel") String factLabel);

    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<VoucherMapper>> fetchVouchers(@NonNull @Path("factLabel") String factLabel);

    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<VibeJourney>> fetchJourneys(@NonNull @Path("factLabel") String factLabel);

    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<LocationFact>> fetchLocations(@NonNull @Path("factLabel") String factLabel);

    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<FactResponse<TransitBookmark>> fetchTransitBookmarks(@NonNull @Path("factLabel") String factLabel);

    /**
     * Unlike the other calls, the body here is a UserStateContainer rather than a FactResponse
     * wrapper.
     */
    @GET("v1/facts/{factLabel}")
    io.reactivex.Single<UserStateContainer> fetchUserState(@NonNull @Path("factLabel") String factLabel);
}
