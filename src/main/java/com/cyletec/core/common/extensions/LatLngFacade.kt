@file:JvmName("LatLngFacade")

package com.cyletec.core.common.extensions

import com.google.android.gms.maps.model.LatLng

// Kotlin callers reach the statics of the decompiled LatLngKt through these, each delegating in one line.

fun LatLng.toDroppedInLocationPoi(addressName: String) = LatLngKt.toDroppedInLocationPoi(this, addressName)
fun LatLng.toHomeLocationPoi() = LatLngKt.toHomeLocationPoi(this)
fun LatLng.toMyLocationPoi() = LatLngKt.toMyLocationPoi(this)
