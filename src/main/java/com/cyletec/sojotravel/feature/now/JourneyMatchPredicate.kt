/*
 * Matches a replacement journey to the given journey when both ids are equal, for use as a filter
 * or find predicate.
 */
package com.cyletec.sojotravel.feature.now

import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.model.ReplacementVibeJourney

class JourneyMatchPredicate(private val journey: VibeJourney) :
    (ReplacementVibeJourney) -> Boolean {
    override fun invoke(item: ReplacementVibeJourney) = item.journey.id == journey.id
}
