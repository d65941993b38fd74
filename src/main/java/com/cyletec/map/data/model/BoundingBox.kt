/*
 * Holds a rectangle given by two corners, and derives the other two corners and its absolute
 * height and width.
 */
package com.cyletec.map.data.model

import kotlin.math.abs

data class BoundingBox(val topRight: Point, val bottomLeft: Point) {

    val topLeft = Point(topRight.lat, bottomLeft.lng)
    val bottomRight = Point(bottomLeft.lat, topRight.lng)

    val height = abs(topRight.lat - bottomLeft.lat)
    val width = abs(topRight.lng - bottomLeft.lng)

    data class Point(val lat: Double, val lng: Double) {
        override fun toString(): String {
            // Longitude comes first, so Point(1.0, 2.0) prints as "2.0,1.0".
            return "$lng,$lat"
        }
    }
}
