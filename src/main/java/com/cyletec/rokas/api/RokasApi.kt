/*
 * Declares a Retrofit endpoint that returns walking directions as an RxJava Single; the API key
 * header and client version default to an app string resource and the app's version name.
 */
package com.cyletec.rokas.api

import com.cyletec.Util
import com.cyletec.rokas.R
import com.cyletec.rokas.api.data.RokasDirectionResponse
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.versionName

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface RokasApi {

    /**
     * The coordinate system, language and client name are fixed in the path, and Retrofit leaves
     * out any query parameter whose value is null.
     */
    @GET("v1/transfer?crs=4326&lang=de&client=sojo-android")
    fun getRokasWalkingDirections(
        @Header("x-api-key") apiKey: String = getString(R.string.rokas_api_api_key),
        @Query("fromLatLng") fromLatLng: String?,
        @Query("toLatLng") toLatLng: String?,
        @Query("fromStationID") fromStationId: String?,
        @Query("toStationID") toStationId: String?,
        @Query("clientVersion") clientVersion: String = Util.context.versionName
    ): Single<RokasDirectionResponse>
}
