package com.cyletec.intent;

import com.cyletec.core.data.model.IntentData;
import com.cyletec.core.data.model.PrivateTransitItem;
import com.cyletec.model.domain.routing.RoutingRequest;

import io.reactivex.Single;

import kotlin.Pair;

import java.util.List;

/**
 * Implementations pair public transit results for the first request with private transit results
 * for the second.
 */
public interface LoadPredictIntentJourneyUseCase {
    /**
     * Loads the public transit journeys for the first request and the private transit journeys for the second.
     *
     * @return pair of the intent data and the private transit items
     */
    public abstract Single<Pair<List<IntentData>, List<PrivateTransitItem>>> loadPredictIntentJourneys(RoutingRequest journeyRequest, RoutingRequest request);
}
