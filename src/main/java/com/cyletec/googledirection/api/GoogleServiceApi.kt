/*
 * Describes Retrofit calls to the Google Maps web services for directions and geocoding. Every
 * call passes the API key as a query parameter and returns a single parsed JSON response.
 */
package com.cyletec.googledirection.api

import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.googledirection.api.data.GoogleDirectionResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleServiceApi {

    companion object {
        const val RESTRICTIONS = "ferries"
        const val WALKING_MODE = "walking"
        /**
         * Base URL; the endpoint paths below start with "/", so they resolve from this host's
         * root.
         */
        const val GOOGLE_SRV_URL = "https://maps.googleapis.com"
    }

    @GET("/maps/api/directions/json")
    fun getDirection(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("mode") mode: String,
        @Query("transit_mode") transitMode: String,
        @Query("avoid") avoid: String,
        @Query("key") apiKey: String,
    ): Single<GoogleDirectionResponse>

    @GET("/maps/api/geocode/json")
    fun reverseGeocoding(
        @Query("latlng") latlng: String,
        @Query("key") apiKey: String,
        @Query("language") language: String,
        @Query("address") address: String? = null,
    ): Single<GeoCodingResponse>

    /**
     * Uses the same geocode endpoint as reverseGeocoding, but queries by address alone.
     */
    @GET("/maps/api/geocode/json")
    fun fetchPlaceByAddress(@Query("key") apiKey: String, @Query("address") address: String): Single<GeoCodingResponse>
}
