/*
 * Declares the asynchronous store for journeys and journey intents: batch and single saves,
 * deletes by id, linking a journey to a bookmark, and lookups. Each operation is returned as an
 * RxJava Completable, Single or Maybe, so nothing runs until a caller subscribes.
 */
package com.cyletec;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;

import java.util.List;

public interface JourneyStorage {
    io.reactivex.Completable deleteJourneys(List<String> journeyIds);

    io.reactivex.Completable deleteJourneyIntents(List<String> journeyIntentIds);

    /**
     * One Confidence value is given for the whole varargs batch, so every journey saved in a
     * single call shares it.
     */
    io.reactivex.Completable saveJourneys(Confidence confidence, VibeJourney... journeys);

    io.reactivex.Completable saveJourneyIntents(Confidence confidence, VibeJourneyIntent... journeyIntents);

    io.reactivex.Completable saveJourney(VibeJourney journey);

    io.reactivex.Completable linkJourneyToBookmark(VibeJourney vibeJourney, String bookmarkId);

    io.reactivex.Completable saveJourneyIntent(VibeJourneyIntent journeyIntent);

    io.reactivex.Single<List<VibeJourney>> getJourneys();

    io.reactivex.Single<List<VibeJourney>> getJourneysByIds(List<String> journeyIds);

    io.reactivex.Single<List<VibeJourneyIntent>> getJourneyIntentsByIds(List<String> journeyIntentIds);

    /**
     * Yields ids rather than journeys; full objects for those ids can then be fetched with
     * getJourneysByIds.
     */
    io.reactivex.Single<List<String>> getJourneyIdsForDate(org.joda.time.DateTime timestamp);

    io.reactivex.Maybe<VibeJourneyIntent> observeJourneyIntent(String journeyIntentId);

    io.reactivex.Maybe<VibeJourney> observeJourney(String journeyId);
}
