/*
 * Lets callers ask for walking directions with map LatLng points by turning them into query
 * strings before calling RokasApi, which fills in its default key and version arguments.
 */
package com.cyletec.rokas.repo

import com.cyletec.rokas.api.RokasApi
import com.cyletec.rokas.api.data.RokasDirectionResponse
import com.cyletec.utils.extensions.common.toDirectionParam
import com.cyletec.utils.scope.FeatureScope
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single

@FeatureScope
class RokasServiceRepo constructor(
        private val api: RokasApi
) {

    fun getRokasWalkingDirection(
            fromLatLng: LatLng?,
            toLatLng: LatLng?,
            fromStationId: String?,
            toStationId: String?
    ): Single<RokasDirectionResponse> {
        // A null point or station id is passed on as null, so that parameter is left out of the
        // request.
        return api.getRokasWalkingDirections(
                fromLatLng = fromLatLng?.toDirectionParam(),
                toLatLng = toLatLng?.toDirectionParam(),
                fromStationId = fromStationId,
                toStationId = toStationId
        )
    }
}
