/*
 * Gives Kotlin callers extension forms of Java statics on bounding boxes, LatLng points,
 * rectangles, visible regions, departures and stops. The JvmName puts these forms in a Java class
 * of their own, MapExtensionsExtKt, apart from the Java classes they call.
 */
@file:JvmName("MapExtensionsExtKt")

package com.cyletec.map.extensions

import android.graphics.RectF
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.data.model.BoundingBox
import com.cyletec.model.domain.routing.Departure
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion

// Kotlin forms of the statics of BoundingBoxKt, LatLngKt, RectFKt, VisibleRegionKt, DepartureKt
// and StopExtKt (Java), each delegating to them.

fun LatLngBounds.toBoundingBox(): BoundingBox = BoundingBoxKt.toBoundingBox(this)

fun BoundingBox.Point.toLatLng(): LatLng = BoundingBoxKt.toLatLng(this)

fun BoundingBox.toLatLngBound(): LatLngBounds = BoundingBoxKt.toLatLngBound(this)

/**
 * The meters argument is handed on unchanged.
 */
fun LatLng.getBoundingBox(meters: Int): BoundingBox = LatLngKt.getBoundingBox(this, meters)

/**
 * The receiver may be null. A null LatLng is passed to the Java static, so that static decides the
 * result.
 */
fun LatLng?.isInsideRegionBoundingBox(): Boolean = LatLngKt.isInsideRegionBoundingBox(this)

fun RectF.isIntersect(rect: RectF): Boolean = RectFKt.isIntersect(this, rect)

fun RectF.isIntersectAny(rectFs: List<RectF>): Boolean = RectFKt.isIntersectAny(this, rectFs)

fun RectF.isThisRect(rect: RectF): Boolean = RectFKt.isThisRect(this, rect)

fun VisibleRegion.toClosePolygon(): List<LatLng> = VisibleRegionKt.toClosePolygon(this)

/**
 * This getter has no backing field, so each read calls the Java static again and nothing is
 * cached.
 */
val Departure.platformCode: String? get() = DepartureKt.getPlatformCode(this)

fun Departure.getPlatformContent(): String = DepartureKt.getPlatformContent(this)

val Departure.stationName: String get() = DepartureKt.getStationName(this)

/**
 * Kotlin picks this property or the Departure one by receiver type, so the two stationName
 * properties never clash.
 */
val Stop.stationName: String get() = StopExtKt.getStationName(this)
