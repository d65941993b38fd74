/*
 * Adapts a journey leg to UpcomingDepartureData. The service-name and departure holders are built
 * lazily on first request and then reused. The past check and the service name read the leg
 * directly.
 */
package com.cyletec.sojotravel.data.model.departure

import com.cyletec.core.common.extensions.sdk.isInThePast
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder

data class UpcomingDepartureLegWrapper(val leg: VibeLeg) : UpcomingDepartureData() {

    /**
     * Body properties are left out of the data class equals, hashCode and copy, which compare only
     * leg.
     */
    private val serviceNameData by lazy { ServiceNameDataHolder.fromVibeLeg(leg) }

    override fun getServiceNameDataHolder() = serviceNameData

    /**
     * Uses non-bold, non-black departure text.
     */
    private val departureData by lazy {
        DepartureDataHolder.fromLeg(
            leg,
            isTextBlackAndBold = false
        )
    }

    override fun getDepartureDataHolder() = departureData

    override fun isInThePast() = leg.isInThePast

    // Prefers the short service name and falls back to the full one
    override fun getServiceName(): String? = leg.transitDetails?.serviceShortName
            ?: leg.transitDetails?.serviceName
}
