/*
 * Declares the transit geofence fetch, which returns a single response for an API type and an
 * optional region.
 */
package com.cyletec.core.vibeclient.transit

import com.cyletec.core.vibeclient.transit.api.data.TransitGeoFenceResponse
import com.cyletec.core.vibeclient.transit.repo.TransitApiType
import io.reactivex.Single

interface TransitClient {
    /**
     * @param region The region
     */
    fun getGeoFences(
        type: TransitApiType,
        region: String? = null
    ): Single<TransitGeoFenceResponse>
}
