/*
 * Declares the data source for journeys, journey intents, transit intents and bookmarks, points of
 * interest, vouchers, timeline initiatives and user state, all exposed as RxJava types. Most
 * queries take a source string and emit one list through a Single; the "WithConfidence" variants
 * also filter by a Confidence. applyFactLabel is a Completable, and DataSetObserver registration
 * lets callers hear about data changes.
 */
package com.cyletec;

import android.database.DataSetObserver;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.FactLabel;
import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.Poi;
import com.cyletec.model.domain.sidekick.TimelineInitiative;
import com.cyletec.model.domain.sidekick.TransitIntent;
import com.cyletec.model.domain.sidekick.Voucher;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;

public interface JourneyRepository {

	void registerObserver(final DataSetObserver dataSetObserver);

	void unregisterObserver(final DataSetObserver dataSetObserver);

	Completable applyFactLabel(FactLabel factLabel);

	Single<List<Poi>> getPois(String source);

	Single<List<TransitBookmark>> getTransitBookmarks(String journeyLegId);

	Single<List<VibeJourney>> getActiveJourneys(final String source);

	Single<List<VibeJourney>> getJourneys(final String source);

	Single<List<VibeJourneyIntent>> getJourneyIntents(final String source);

	Single<List<VibeJourneyIntent>> getPendingJourneyIntents(final String source);

	Single<List<VibeJourneyIntent>> getJourneyIntentsWithConfidence(String source, Confidence confidence);

	Single<List<VibeJourney>> getJourneysWithConfidence(String source, Confidence confidence);

	Single<List<TimelineInitiative>> getTimelineInitiatives(String source);

	/**
	 * A Maybe can complete empty, so a missing user state arrives as completion rather than as a
	 * null value.
	 */
	Maybe<UserStateInfo> getUserState();

	/**
	 * A Maybe emits at most one LocationFact per subscription, so callers who want later changes
	 * must subscribe again.
	 */
	Maybe<LocationFact> observeChanges();

	Single<List<Voucher>> getVouchers(final String source);

	Single<List<TransitIntent>> getTransitIntentsWithConfidence(final String source, final Confidence confidence);

	Single<List<TransitIntent>> getTransitIntents(final String source);

}
