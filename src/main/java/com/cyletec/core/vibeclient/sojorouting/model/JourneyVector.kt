/*
 * Reduces a journey to the LegVectors of its transit legs, so journeys compare and hash by those
 * legs alone.
 */
package com.cyletec.core.vibeclient.sojorouting.model

import com.cyletec.core.vibeclient.sojorouting.model.LegVector.DateType.Now
import com.cyletec.model.domain.journey.VibeJourney
import java.util.Objects

internal data class JourneyVector(private val journey: VibeJourney) {
    /**
     * Each leg gets Now, a single object, so the date kind never makes two such journeys differ.
     */
    val legs = journey.transitLegs.map {
        LegVector(it, Now)
    }

    // Two journey vectors are equal when their leg vectors are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JourneyVector

        if (legs != other.legs) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(legs)
    }
}
