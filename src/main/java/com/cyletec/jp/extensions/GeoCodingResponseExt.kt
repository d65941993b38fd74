@file:JvmName("GeoCodingResponseExtKt")

package com.cyletec.jp.extensions

import com.cyletec.googledirection.api.data.AddressComponent
import com.cyletec.googledirection.api.data.AddressResponse
import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.googledirection.api.data.Geometry
import com.cyletec.jp.data.model.UserAddress
import com.google.android.gms.maps.model.LatLng

// Kotlin forms of the statics of GeoCodingResponseKt.java that Kotlin callers import, each delegating to it.

fun GeoCodingResponse.toUserAddress() = GeoCodingResponseKt.toUserAddress(this)
