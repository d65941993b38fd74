/*
 * Adapts a routing Departure to UpcomingDepartureData. Its holders are built lazily once and
 * reused, and the past check delegates to an extension function.
 */
package com.cyletec.sojotravel.data.model.departure

import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.extensions.vibesdk.isInThePast
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder

data class UpcomingDepartureWrapper(val departure: Departure) : UpcomingDepartureData() {

    private val serviceNameData by lazy { ServiceNameDataHolder.fromDeparture(departure) }

    override fun getServiceNameDataHolder() = serviceNameData

    private val departureData by lazy {
        DepartureDataHolder.fromDeparture(StationDeparture(false, departure))
    }

    override fun getDepartureDataHolder() = departureData

    override fun isInThePast() = departure.isInThePast()

    /**
     * No fallback to the full service name here, so this returns null whenever the short name is
     * missing, unlike the leg wrapper.
     */
    override fun getServiceName(): String? = departure.transitDetails?.serviceShortName
}
