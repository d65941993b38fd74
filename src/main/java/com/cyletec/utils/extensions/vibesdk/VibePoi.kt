@file:JvmName("VibePoiKt")

package com.cyletec.utils.extensions.vibesdk

import android.location.Location
import com.cyletec.model.domain.journey.VibeAccessibility
import com.cyletec.model.domain.journey.VibePoi
import com.google.android.gms.maps.model.LatLng

/**
 * Attribute under which the backend gives a stop's step-free access (a VibeAccessibility name).
 */
const val ACCESSIBILITY_KEY = "ACCESSIBILITY"

val VibePoi.latLng: LatLng
    get() = LatLng(lat, lon)

@JvmName("latLngOf")
fun VibePoi.getLatLng(): LatLng = latLng

/**
 * The straight-line distance in metres from the POI to the location.
 */
fun VibePoi.distanceTo(location: Location): Double {
    val results = FloatArray(1)
    Location.distanceBetween(lat, lon, location.latitude, location.longitude, results)
    return results[0].toDouble()
}

/**
 * Exact match of name and coordinates, unlike VibePoi.equals, which takes any POI of the same
 * name within a few metres.
 */
fun VibePoi.equalsTo(other: VibePoi): Boolean =
    name == other.name && lat == other.lat && lon == other.lon

/**
 * The POI's step-free access, or null when its attributes don't say or name an unknown value.
 */
fun VibePoi.getAccessibility(): VibeAccessibility? =
    attributes[ACCESSIBILITY_KEY]?.let { value -> VibeAccessibility.values().firstOrNull { it.name == value } }
