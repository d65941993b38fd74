/*
 * Forwards the PolylineKt bounds and midpoint helpers, for one Polyline or a list of them, to
 * Kotlin; each result is declared nullable.
 */
@file:JvmName("PolylineExtKt")

package com.cyletec.utils.extensions.common

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline

// Kotlin forms of the statics of PolylineKt.java, each delegating to it.

val Polyline.latLngBounds: LatLngBounds?
    get() = PolylineKt.getLatLngBounds(this)

/**
 * The property getter above already compiles to getLatLngBounds(Polyline), so the function is
 * renamed; the list forms repeat this with latLngBoundsOfAll.
 */
@JvmName("latLngBoundsOf")
fun Polyline.getLatLngBounds(): LatLngBounds? = PolylineKt.getLatLngBounds(this)

val List<Polyline>.latLngBounds: LatLngBounds?
    get() = PolylineKt.getLatLngBounds(this)

@JvmName("latLngBoundsOfAll")
fun List<Polyline>.getLatLngBounds(): LatLngBounds? = PolylineKt.getLatLngBounds(this)

@JvmName("getMiddlePointOfAll")
fun List<Polyline>.getMiddlePoint(): LatLng? = PolylineKt.getMiddlePoint(this)
