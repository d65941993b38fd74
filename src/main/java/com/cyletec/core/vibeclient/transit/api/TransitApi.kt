/*
 * Retrofit definition of a GET to geojson/v1 that sends type, region and provider as query
 * parameters, with an optional API key header.
 */
package com.cyletec.core.vibeclient.transit.api

import com.cyletec.core.vibeclient.transit.api.data.TransitGeoFenceResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface TransitApi {
    @GET("geojson/v1")
    fun getGeoFences(
        @Header("X-Vibe-API-Key") apiKey: String? = null,
        @Query("type") type: String,
        @Query("region") region: String?,
        @Query("provider") provider: String
    ): Single<TransitGeoFenceResponse>
}
