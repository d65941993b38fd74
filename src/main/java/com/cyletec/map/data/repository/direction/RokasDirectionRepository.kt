/*
 * Fetches walking routes from the Rokas API and converts each response into WalkingRouteData.
 * Station IDs are trimmed at the first ":" before every request. A response with no route data or
 * no duration maps to null. The client is a dagger Lazy, so it is created on the first get() and
 * reused after that.
 */
package com.cyletec.map.data.repository.direction

import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.rokas.RokasClient
import com.cyletec.rokas.api.data.RokasDirectionResponse
import com.cyletec.utils.extensions.vibesdk.latLng
import com.google.android.gms.maps.model.LatLng
import dagger.Lazy
import io.reactivex.Single

class RokasDirectionRepository(private val rokasClient: Lazy<RokasClient>) {

    fun getWalkingDirection(
        start: LatLng,
        end: LatLng,
        fromStationId: String? = null,
        toStationId: String? = null,
    ): Single<WalkingRouteData?> {
        return getWalkingDirectionResponse(start, end, fromStationId, toStationId)
            .map(::handleRokasResponse)
    }

    fun getWalkingDirectionResponse(
        start: LatLng,
        end: LatLng,
        fromStationId: String?,
        toStationId: String?,
    ): Single<RokasDirectionResponse> {
        return rokasClient.get().getRokasWalkingDirection(
            start,
            end,
            sanitizeStationID(fromStationId),
            sanitizeStationID(toStationId),
        )
    }

    fun getWalkingDirectionsBetween(poiFrom: VibePoi, poiTo: VibePoi): Single<WalkingRouteData?> {
        val (start, end) = poiFrom.latLng to poiTo.latLng

        // A blank sourceId becomes null, so no station ID is sent for that end.
        val fromStationId = poiFrom.sourceId.takeIf { it.isNotBlank() }
        val toStationId = poiTo.sourceId.takeIf { it.isNotBlank() }

        // Equal IDs, including both being null, drop both IDs, so the route is requested from
        // coordinates alone. For example, "123" and "123" becomes null and null.
        val idsAreIdentical = fromStationId == toStationId
        val actualStartStationId = if (idsAreIdentical) null else fromStationId
        val actualEndStationId = if (idsAreIdentical) null else toStationId

        return getWalkingDirectionResponse(start, end, actualStartStationId, actualEndStationId)
            .map(::handleRokasResponse)
    }

    fun handleRokasResponse(rokasResponse: RokasDirectionResponse): WalkingRouteData? {
        val durationReturnFromRokas = rokasResponse.duration
        // A route is built only when hasRouteData is true and duration is non-null. The duration
        // text is the number's toString, so 300 gives "300".
        val walkingRouteData: WalkingRouteData? = if (rokasResponse.hasRouteData && durationReturnFromRokas != null) {
            val duration = WalkingRouteData.Duration(durationReturnFromRokas.toString(), durationReturnFromRokas)
            val entryExitPoint = rokasResponse.entryExitPoint
            WalkingRouteData(duration, rokasResponse.routePolylines, entryExitPoint)
        } else {
            null
        }
        return walkingRouteData
    }

    /**
     * "8503000:1:2" becomes "8503000", an ID with no colon is unchanged, and null stays null.
     */
    fun sanitizeStationID(stationId: String?): String? = stationId?.split(":")?.get(0)
}
