/*
 * Wraps a VibeLeg as an InterModalLeg whose departure lists stay null until updateNewData fills
 * them.
 */
package com.cyletec.sojotravel.data.model.intermodal

import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure

data class InterModalPublicTransitLeg(
    val leg: VibeLeg,
    var topDepartures: List<Departure>? = null,
    var serviceNames: List<ServiceNameDataHolder>? = null,
    var moreDepartures: List<Departure>? = null
) : InterModalLeg() {
    fun isTheSameDepartureItems(): Boolean {
        // Compares only sizes, not contents, so two null lists count as equal, but null against
        // empty does not.
        return topDepartures?.size == moreDepartures?.size
    }

    /**
     * Overwrites all three lists in place, which also changes this data class's equals and
     * hashCode.
     */
    fun updateNewData(departureInfo: UpComingDeparturesInformation) {
        topDepartures = departureInfo.topDepartures
        serviceNames = departureInfo.serviceName
        moreDepartures = departureInfo.moreDepartures
    }
}
