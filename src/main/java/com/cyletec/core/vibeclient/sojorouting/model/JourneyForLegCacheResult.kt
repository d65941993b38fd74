package com.cyletec.core.vibeclient.sojorouting.model

import com.cyletec.model.domain.journey.VibeJourney

/**
 * A data class holding a List of VibeJourneys with a cache time stamp.
 */
internal data class JourneyForLegCacheResult(
    val journeys: List<VibeJourney>,
    val cacheTimeStamp: Long
)
