/*
 * Declares Retrofit endpoints of the route service; each call returns an RxJava Single that emits
 * one RoutesResponse or an error.
 */
package com.cyletec.core.vibeclient.route.api

import com.cyletec.core.vibeclient.route.api.data.RoutesResponse
import com.cyletec.core.vibeclient.route.model.RoutesRequestBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RouteApi {

    /**
     * Posts a routing request.
     *
     * @return routing response.
     */
    @POST("v1/routes")
    fun getRoute(@Body body: RoutesRequestBody): Single<RoutesResponse>

    /**
     * Sends the same POST to the same path with the same body type as getRoute, so the server
     * receives the two calls identically.
     */
    @POST("v1/routes")
    fun getMultipleRouteShapes(@Body body: RoutesRequestBody): Single<RoutesResponse>

    @GET("v1/routes/shapes")
    fun getCoverageRoutes(
        @Query("ne") ne: String,
        @Query("sw") sw: String,
        @Query("type") type: String,
        @Query("limit") limit: Int?,
        @Query("encode") encode: Boolean = true
    ): Single<RoutesResponse>
}
