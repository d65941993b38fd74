/*
 * Declares the contract for walking directions, coordinate-to-address geocoding and
 * address-to-coordinate lookup, each answered once through an RxJava Single, with the address
 * lookup's coordinate wrapped in Optional.
 */
package com.cyletec.googledirection

import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.googledirection.api.data.GoogleDirectionResponse
import com.cyletec.utils.impls.Optional
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single

interface GoogleClient {
    fun getWalkingDirection(origin: LatLng, destination: LatLng): Single<GoogleDirectionResponse>
    fun reservedGeoCoding(latLng: LatLng, language: String, address: String?= null): Single<GeoCodingResponse>
    fun getLocationByAddress(address: String): Single<Optional<LatLng>>
}
