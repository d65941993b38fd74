/*
 * Holds public and private journey results plus an optional failure.
 */
package com.cyletec.core.data.model.api

import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.journey.VibeJourney

data class CombinedJourneysResponse(
    val publicTransportJourneys: List<VibeJourney>,
    val privateTransportJourneys: List<PrivateTransitJourney>,
    val error: Throwable? = null
) {
    /**
     * True when error is null, and also when an error is set but either list still holds journeys.
     */
    val isSuccess get() = error == null || privateTransportJourneys.isNotEmpty() || publicTransportJourneys.isNotEmpty()
}
