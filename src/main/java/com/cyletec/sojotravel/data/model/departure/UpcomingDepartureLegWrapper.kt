package com.cyletec.sojotravel.data.model.departure

import com.cyletec.core.common.extensions.sdk.isInThePast
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder

/**
 * Equality and hashing use only leg. The lazy holders are built once, on first access.
 */
data class UpcomingDepartureLegWrapper(val leg: VibeLeg) : UpcomingDepartureData() {

    override val serviceNameDataHolder by lazy { ServiceNameDataHolder.fromVibeLeg(leg) }

    override val departureDataHolder by lazy {
        DepartureDataHolder.fromLeg(
            leg,
            showTime = true
        )
    }

    override fun isInThePast() = leg.isInThePast()

    // Prefers the short service name and falls back to the full one
    override val serviceName: String?
        get() = leg.transitDetails?.serviceShortName
            ?: leg.transitDetails?.serviceName
}
