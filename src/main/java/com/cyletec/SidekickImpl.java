/*
 * Implements Sidekick by delegation and adds no logic of its own. The overloads without a
 * Confidence argument for journeys and journey intents pass null, and a null confidence selects
 * the unfiltered repository query. Transit intents have no such fallback.
 */
package com.cyletec;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.Poi;
import com.cyletec.model.domain.sidekick.TimelineInitiative;
import com.cyletec.model.domain.sidekick.TransitIntent;
import com.cyletec.model.domain.sidekick.Voucher;
import com.cyletec.vibe.Sidekick;

import java.util.List;

/**
 * Cached journeys come from journeyRepository and all other queries come from factRepository. Each result is
 * handed to RequestSubscriber.subscribeSingle, which reports it to the callback.
 */
public class SidekickImpl implements Sidekick {
  /**
   * Serves POIs, timeline initiatives, transit intents, journey intents, live journeys and
   * vouchers.
   */
  private final JourneyRepository factRepository;
  /**
   * Serves only the cached journey lookups.
   */
  private final JourneyStorage journeyRepository;

  /**
   * Both repositories are stored exactly as given, with no null checks.
   */
  public SidekickImpl(JourneyRepository factRepository,
                      JourneyStorage journeyRepository) {
    this.factRepository = factRepository;
    this.journeyRepository = journeyRepository;
  }

  @Override
  public void getAllCachedVibeJourneys(ApiCallback<List<VibeJourney>> callback) {
    RequestSubscriber.subscribeSingle(journeyRepository.getJourneys(), callback);
  }

  @Override
  public void getCachedVibeJourney(String id, ApiCallback<VibeJourney> callback) {
    // The per-id lookup is converted to a single so it goes through the same subscribeSingle
    // reporting path as the list queries.
    RequestSubscriber.subscribeSingle(journeyRepository.observeJourney(id).toSingle(), callback);
  }

  @Override
  public void getPois(String journeyId,
                      ApiCallback<List<Poi>> callback) {
    RequestSubscriber.subscribeSingle(factRepository.getPois(journeyId), callback);
  }

  @Override
  public void getTimelineInitiatives(String journeyId,
                                     ApiCallback<List<TimelineInitiative>> callback) {
    RequestSubscriber.subscribeSingle(factRepository.getTimelineInitiatives(journeyId), callback);
  }

  @Override
  public void getTransitIntents(String nudgeId,
                                ApiCallback<List<TransitIntent>> callback) {
    // Goes straight to the unfiltered query rather than through the overload below.
    RequestSubscriber.subscribeSingle(factRepository.getTransitIntents(nudgeId), callback);
  }

  @Override
  public void getTransitIntents(String nudgeId,
                                Confidence confidence,
                                ApiCallback<List<TransitIntent>> callback) {
    // Always uses the confidence-filtered query, even when confidence is null, unlike the journey
    // and intent overloads.
    RequestSubscriber.subscribeSingle(factRepository.getTransitIntentsWithConfidence(nudgeId,
        confidence),
        callback);
  }

  @Override
  public void getVibeJourneyIntents(String nudgeId,
                                    ApiCallback<List<VibeJourneyIntent>> callback) {
    // Passing null makes the overload below choose the unfiltered getJourneyIntents query.
    getVibeJourneyIntents(nudgeId, null, callback);
  }

  @Override
  public void getVibeJourneyIntents(String nudgeId,
                                    Confidence confidence,
                                    ApiCallback<List<VibeJourneyIntent>> callback) {
    // For example, confidence null calls getJourneyIntents(nudgeId); any non-null value calls
    // getJourneyIntentsWithConfidence(nudgeId, confidence).
    RequestSubscriber.subscribeSingle((confidence == null)
                                      ? factRepository.getJourneyIntents(nudgeId)
                                      : factRepository.getJourneyIntentsWithConfidence(nudgeId,
                                          confidence),
        callback);
  }

  @Override
  public void getVibeJourneys(String nudgeId,
                              ApiCallback<List<VibeJourney>> callback) {
    getVibeJourneys(nudgeId, null, callback);
  }

  @Override
  public void getVibeJourneys(String nudgeId,
                              Confidence confidence,
                              ApiCallback<List<VibeJourney>> callback) {
    // A null confidence selects getActiveJourneys, not a confidence query, so the two paths may
    // return different sets of journeys.
    RequestSubscriber.subscribeSingle((confidence == null)
                                      ? factRepository.getActiveJourneys(nudgeId)
                                      : factRepository.getJourneysWithConfidence(nudgeId, confidence),
        callback);
  }

  @Override
  public void getVouchers(String journeyId,
                          ApiCallback<List<Voucher>> callback) {
    // Keyed by journey id, like POIs and timeline initiatives; intents and journeys are keyed by
    // nudge id.
    RequestSubscriber.subscribeSingle(factRepository.getVouchers(journeyId), callback);
  }
}
