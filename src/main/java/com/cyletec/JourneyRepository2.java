package com.cyletec;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;

import java.util.List;

/**
 * Storage for journeys and journey intents, addressed by their string ids.
 */
public interface JourneyRepository2 {
    g.a.c_2 deleteJourneys(List<String> journeyIds);

    g.a.c_2 deleteJourneyIntents(List<String> journeyIntentIds);

    /**
     * The bulk saves take one Confidence for the whole varargs batch. Calling with no items passes
     * an empty array.
     */
    g.a.c_2 saveJourneys(Confidence confidence, VibeJourney... journeys);

    g.a.c_2 saveJourneyIntents(Confidence confidence, VibeJourneyIntent... journeyIntents);

    g.a.c_2 saveJourney(VibeJourney journey);

    g.a.c_2 linkJourneyToBookmark(VibeJourney vibeJourney, String bookmarkId);

    g.a.c_2 saveJourneyIntent(VibeJourneyIntent journeyIntent);

    g.a.e0<List<VibeJourney>> getJourneys();

    g.a.e0<List<VibeJourney>> getJourneysByIds(List<String> journeyIds);

    g.a.e0<List<VibeJourneyIntent>> getJourneyIntentsByIds(List<String> journeyIntentIds);

    g.a.e0<List<String>> getJourneyIdsForDate(m.b.a.b_2 timestamp);

    g.a.o<VibeJourneyIntent> observeJourneyIntent(String journeyIntentId);

    g.a.o<VibeJourney> observeJourney(String journeyId);
}
