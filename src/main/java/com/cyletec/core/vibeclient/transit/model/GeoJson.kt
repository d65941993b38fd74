/*
 * Turns a deserialized GeoJSON feature collection into typed geofences. The geofences list filters
 * features down to usable Polygon geometries, then each Feature converts its coordinate arrays
 * into LatLng rings and reads its type from properties. Polygon treats the first kept ring as the
 * outline.
 */
package com.cyletec.core.vibeclient.transit.model

import com.cyletec.utils.extensions.common.removeFirst
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

class GeoJson {
    @SerializedName("features")
    lateinit var features: List<Feature>

    /**
     * Computed on first access, which must come after features is set. Only Polygon geometries
     * with at least one ring of four or more positions are kept. A geometry missing
     * "coordinates" or "type" throws.
     */
    val geofences by lazy {
        features
                .filter {
                    val coordinates = it.geometry["coordinates"]
                    val coordinatesCount = coordinates.asJsonArray.size()

                    val type = it.geometry["type"]
                    // The any() check ensures toGeoFence keeps at least one ring, so Polygon's
                    // first() call has a ring to take.
                    type.asString == "Polygon" && coordinatesCount > 0 &&
                            coordinates.asJsonArray.any { ring -> ring.asJsonArray.size() >= 4 }
                }
                .map { feature ->
                    feature.toGeoFence()
                }
    }

    enum class GeofenceType {
        NO_PARKING,
        REDUCED_SPEED,
        RIDING,
        NO_RIDING;

        companion object {
            fun fromName(value: String): GeofenceType {
                // Matching ignores case, so "no_parking" gives NO_PARKING. Locale.US keeps
                // "riding" from becoming a dotted-İ form under Turkish case rules.
                return when (value.toUpperCase(Locale.US)) {
                    NO_PARKING.name -> NO_PARKING
                    REDUCED_SPEED.name -> REDUCED_SPEED
                    RIDING.name -> RIDING
                    NO_RIDING.name -> NO_RIDING
                    else -> throw IllegalArgumentException("Unknown geofence type $value")
                }
            }
        }
    }

    data class LinearRing(val coordinates: List<LatLng>)

    /**
     * linearRings must be non-empty, because first() throws on an empty list.
     */
    data class Polygon(val linearRings: List<LinearRing>) {
        /**
         * Rings shorter than four positions were already dropped, so this is the first ring that
         * is long enough, not necessarily the first ring in the JSON.
         */
        val outline = linearRings.first()
        val holes = linearRings.removeFirst()
    }

    data class Geofence(val type: GeofenceType, val polygon: Polygon)

    class Feature(@Expose val properties: JsonObject, @Expose val geometry: JsonObject) {
        fun toGeoFence(): Geofence {
            val coordinates = geometry["coordinates"].asJsonArray
            // rings with fewer than 4 positions are skipped
            val polygonLinearRings = coordinates.mapNotNull { linearRingMember ->
                val linearRingJsonCoordinates = linearRingMember.asJsonArray
                val size = linearRingJsonCoordinates.size()
                if (size < 4) {
                    null
                } else {
                    val coordinatePairs = mutableListOf<LatLng>()
                    linearRingJsonCoordinates.forEach { coordinatePair ->
                        val jsonCoordinates = coordinatePair.asJsonArray
                        // GeoJSON positions are [longitude, latitude], so [13.4, 52.5] becomes
                        // LatLng(52.5, 13.4). Any further elements, such as altitude, are ignored.
                        val lat = jsonCoordinates[1].asDouble
                        val lng = jsonCoordinates[0].asDouble
                        coordinatePairs.add(LatLng(lat, lng))
                    }
                    LinearRing(coordinatePairs)
                }
            }
            // A missing geofenceType falls back to "", which fromName rejects, so that feature
            // throws IllegalArgumentException.
            val geofenceType = GeofenceType.fromName(properties["geofenceType"]?.asString ?: "")
            return Geofence(geofenceType, Polygon(polygonLinearRings))
        }
    }
}
