package com.cyletec.vibe;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.Poi;
import com.cyletec.model.domain.sidekick.TimelineInitiative;
import com.cyletec.model.domain.sidekick.TransitIntent;
import com.cyletec.model.domain.sidekick.Voucher;

import java.util.List;

/**
 * Future sidekick interface.
 * <p>
 * This interface allows to retrieve the instances of future sidekick provided to the user:
 * transit intents, points of interest (POIs), vouchers, timeline initiatives, journey intents
 * and journeys.
 */
public interface Sidekick {
    /**
     * Requests a list of transit sidekicks.
     *
     * @param userId   The user's ID
     * @param callback The callback to be notified about the operation result
     **/
    void getTransitIntents(String userId, final ApiCallback<List<TransitIntent>> callback);

    /**
     * Requests a list of transit sidekicks.
     *
     * @param userId     The user's ID
     * @param confidence The filter param. Filters out sidekicks with confidence lower than
     *                   {@code confidence}.
     * @param callback   The callback to be notified about the operation result
     **/
    void getTransitIntents(String userId, Confidence confidence, final ApiCallback<List<TransitIntent>> callback);

    /**
     * Requests a list of points of interest (POIs).
     *
     * @param userId   The user's ID
     * @param callback The callback to be notified about the operation result
     **/
    void getPois(String userId,
                 final ApiCallback<List<Poi>> callback);

    /**
     * Requests a list of vouchers.
     *
     * @param userId   The user's ID
     * @param callback The callback to be notified about the operation result
     **/
    void getVouchers(String userId,
                     final ApiCallback<List<Voucher>> callback);

    /**
     * Requests a list of timeline sidekicks.
     *
     * @param userId   The user's ID
     * @param callback The callback to be notified about the operation result
     **/
    void getTimelineInitiatives(String userId,
                                final ApiCallback<List<TimelineInitiative>> callback);

    /**
     * Requests a list of journey intents.
     *
     * @param userId   The user's ID
     * @param callback The callback to be notified about the operation result
     */
    void getVibeJourneyIntents(String userId, final ApiCallback<List<VibeJourneyIntent>> callback);

    /**
     * Requests a list of journey intents.
     *
     * @param userId     The user's ID
     * @param confidence The filter param. Filters out sidekicks with confidence lower than
     *                   {@code confidence}.
     * @param callback   The callback to be notified about the operation result
     */
    void getVibeJourneyIntents(String userId, Confidence confidence, final ApiCallback<List<VibeJourneyIntent>> callback);

    /**
     * Requests a list of journeys.
     *
     * @param userId   The user's ID
     * @param callback The callback to be notified about the operation result
     */
    void getVibeJourneys(String userId, final ApiCallback<List<VibeJourney>> callback);

    /**
     * Requests a list of journeys for the user. Journeys with confidence lower than confidence are
     * filtered out, as in the confidence overloads of getTransitIntents and getVibeJourneyIntents.
     */
    void getVibeJourneys(String userId, Confidence confidence, final ApiCallback<List<VibeJourney>> callback);

    /**
     * Gets the cached VibeJourney for a journey given as a JSON string. The journey is delivered
     * to the callback.
     */
    void getCachedVibeJourney(String journeyJSON,
                              final ApiCallback<VibeJourney> callback);

    /**
     * Gets all cached journeys at once. Unlike getVibeJourneys it takes no user ID, and the list
     * is delivered to the callback.
     */
    void getAllCachedVibeJourneys(final ApiCallback<List<VibeJourney>> callback);
}
