/*
 * Turns a routing departure or a journey leg into a holder that pairs the transport mode with a
 * StopService display record and an optional icon URL; when the source has no transit details, the
 * name is empty and the colors, shape and icon URL are null.
 */
package com.cyletec.core.data.model

import com.cyletec.core.common.extensions.getServiceIconUrlByFlavor
import com.cyletec.core.vibeclient.stop.model.StopService
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure
import com.cyletec.utils.extensions.vibesdk.isPrivateTransitLeg
import okhttp3.internal.toHexString

/**
 * Data holder object containing the [ModeOfTransport], the [StopService] and an optional icon URL of a service.
 */
data class ServiceNameDataHolder(
    val transitMode: ModeOfTransport,
    val stopService: StopService,
    val iconUrl: String? = null
) {

    companion object {
        /**
         * Uses only the short service name, with no fallback to the full name as fromVibeLeg has.
         */
        fun fromDeparture(departure: Departure): ServiceNameDataHolder {
            val serviceName = StopService(
                departure.transitDetails?.serviceShortName.orEmpty(),
                departure.transitDetails?.color,
                departure.transitDetails?.textColor,
                null,
                departure.transitDetails?.iconShape
            )
            return ServiceNameDataHolder(departure.transitMode, serviceName, departure.transitDetails?.getServiceIconUrlByFlavor())
        }

        fun fromVibeLeg(leg: VibeLeg): ServiceNameDataHolder {
            // Shared-mobility legs take their colors from the mobility service, turned from
            // numbers into hex strings, and get no name or icon shape.
            val stopService = if (leg.isPrivateTransitLeg()) {
                StopService(
                    "",
                    leg.sharedMobilityDetails?.mobilityService?.color?.toHexString(),
                    leg.sharedMobilityDetails?.mobilityService?.textColor?.toHexString(),
                    null,
                    null
                )
            } else {
                // Prefers the short name, then the full name, then an empty string.
                StopService(
                    (leg.transitDetails?.serviceShortName ?: leg.transitDetails?.serviceName).orEmpty(),
                    leg.transitDetails?.color,
                    leg.transitDetails?.textColor,
                    null,
                    leg.transitDetails?.iconShape
                )
            }

            // The icon URL comes from the transit details even for shared-mobility legs, so it is
            // null when those are absent.
            return ServiceNameDataHolder(leg.transitMode, stopService, leg.transitDetails?.getServiceIconUrlByFlavor())
        }
    }
}
