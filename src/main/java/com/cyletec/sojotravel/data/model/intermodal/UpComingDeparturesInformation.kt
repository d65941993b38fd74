/*
 * Groups one leg's departures and service names, keyed by legId, for
 * InterModalPublicTransitLeg.updateNewData to copy in.
 */
package com.cyletec.sojotravel.data.model.intermodal

import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.model.domain.routing.Departure

data class UpComingDeparturesInformation(
    val legId: String,
    val topDepartures: List<Departure>,
    val serviceName: List<ServiceNameDataHolder>,
    val moreDepartures: List<Departure>
)
