@file:JvmName("PointExtKt")

package com.cyletec.utils.extensions.common

import android.graphics.Point

// Kotlin forms of the statics of PointKt.java, each delegating to it.

fun Point.distanceTo(point: Point): Double = PointKt.distanceTo(this, point)

@JvmName("distanceBetween")
fun distanceTo(from: Point, to: Point): Double = PointKt.distanceTo(from, to)
