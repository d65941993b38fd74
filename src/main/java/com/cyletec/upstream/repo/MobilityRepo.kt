package com.cyletec.upstream.repo

import com.cyletec.upstream.api.MobilityApi
import com.cyletec.upstream.api.data.request.MobilityAvailableRequest
import com.cyletec.upstream.api.data.response.MobilityAvailableCategory
import com.cyletec.upstream.model.UpstreamLocation
import com.cyletec.utils.extensions.common.iso8601

import io.reactivex.Single

import java.util.Date

class MobilityRepo(private val api: MobilityApi) {

    /**
     * @param providerIds the provider ids to get available rentals for
     * @param startLocation coordinates of the start location
     * @param startTime start time of the rental
     * @param endLocation coordinates of the end location
     * @param endTime end time of the rental
     */
    fun searchAvailability(providerIds: List<String>, startLocation: UpstreamLocation, startTime: Date, endLocation: UpstreamLocation? = null, endTime: Date? = null): Single<List<MobilityAvailableCategory>> {

        // Start and end times are sent as iso8601() strings. A missing endLocation or endTime
        // leaves those request fields null.
        val request = MobilityAvailableRequest(providerIds,
            startLocation.latitude,
            startLocation.longitude,
            startTime.iso8601(),
            endLocation?.latitude,
            endLocation?.longitude,
            endTime?.iso8601()
        )

        // The api's Single is returned as is, with no mapping or error handling here.
        return api.searchAvailability(request)
    }

}
