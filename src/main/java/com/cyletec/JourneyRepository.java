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

import g.a.c_2;
import g.a.e0;
import g.a.o;

/**
 * Queries are keyed by a source string. The WithConfidence variants narrow the same query by a
 * Confidence value.
 */
public interface JourneyRepository {

	/**
	 * Observers added here stay registered until passed to unregisterObserver.
	 */
	void registerObserver(final DataSetObserver dataSetObserver);

	void unregisterObserver(final DataSetObserver dataSetObserver);

	c_2 applyFactLabel(FactLabel factLabel);

	e0<List<Poi>> getPois(String source);

	e0<List<TransitBookmark>> getTransitBookmarks(String journeyLegId);

	e0<List<VibeJourney>> getActiveJourneys(final String source);

	e0<List<VibeJourney>> getJourneys(final String source);

	e0<List<VibeJourneyIntent>> getJourneyIntents(final String source);

	e0<List<VibeJourneyIntent>> getPendingJourneyIntents(final String source);

	e0<List<VibeJourneyIntent>> getJourneyIntentsWithConfidence(String source, Confidence confidence);

	e0<List<VibeJourney>> getJourneysWithConfidence(String source, Confidence confidence);

	e0<List<TimelineInitiative>> getTimelineInitiatives(String source);

	o<UserStateInfo> getUserState();

	o<LocationRecord2> observeChanges();

	e0<List<Voucher>> getVouchers(final String source);

	e0<List<TransitIntent>> getTransitIntentsWithConfidence(final String source, final Confidence confidence);

	e0<List<TransitIntent>> getTransitIntents(final String source);

}
