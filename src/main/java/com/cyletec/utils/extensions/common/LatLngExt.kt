/*
 * Forwards the LatLngKt position helpers to Kotlin as extensions and top-level functions, with no
 * logic of its own.
 */
@file:JvmName("LatLngExtKt")

package com.cyletec.utils.extensions.common

import android.location.Location
import com.cyletec.model.domain.Coordinate
import com.google.android.gms.maps.model.LatLng

// Kotlin forms of the statics of LatLngKt.java, each delegating to it.

fun LatLng.asString(): String = LatLngKt.asString(this)

fun List<LatLng>.getMiddlePoint(): LatLng? = LatLngKt.getMiddlePoint(this)

fun LatLng.distance(location: Location): Float = LatLngKt.distance(this, location)

fun LatLng.distance(latLng: LatLng): Float = LatLngKt.distance(this, latLng)

@JvmName("distanceToLocation")
fun distance(from: LatLng, location: Location): Float = LatLngKt.distance(from, location)

@JvmName("distanceBetween")
fun distance(from: LatLng, to: LatLng): Float = LatLngKt.distance(from, to)

fun LatLng.toDirectionParam(): String = LatLngKt.toDirectionParam(this)

fun Coordinate.toLatLng(): LatLng = LatLngKt.toLatLng(this)

fun LatLng.toLocation(): Location = LatLngKt.toLocation(this)
