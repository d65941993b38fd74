/*
 * Turns a list of geofences into map polygon options, split into riding areas and constraint
 * areas. Each list is built on first access and then reused. Constraint areas join three groups: a
 * world-wide no-riding polygon with the riding areas cut out, no-parking areas and reduced-speed
 * areas.
 */
package com.cyletec.map.geofence

import com.cyletec.core.vibeclient.transit.model.GeoJson
import com.cyletec.core.vibeclient.transit.model.GeoJson.Geofence
import com.cyletec.core.vibeclient.transit.model.GeoJson.GeofenceType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions

internal data class ZoneGeofences(private val geofences: List<Geofence> = emptyList()) {

    /**
     * Returns the same list object as ridingZones, so both share one set of polygon options.
     */
    val businessZones: List<PolygonOptions> by lazy {
        ridingZones
    }

    /**
     * Appends in a fixed order: the single no-riding polygon first, then no-parking, then
     * reduced-speed polygons.
     */
    val constraintZones: List<PolygonOptions> by lazy {
        val options = mutableListOf<PolygonOptions>()
        options += noRidingZones
        options += noParkingZones
        options += reducedSpeedZones
        options
    }

    /**
     * True only when no geofences were given, even if some were given but none match the types
     * used below.
     */
    val isEmpty: Boolean
        get() = geofences.isEmpty()

    private val noParkingZones: List<PolygonOptions> by lazy {
        geofences.filter {
            it.type == GeofenceType.NO_PARKING
        }.map {
            PolygonOptionsFactory.noParkingZone(it.polygon)
        }
    }

    /**
     * Always yields one polygon. Each riding area's outer ring becomes a hole in it, so with no
     * riding geofences the whole universe is no-riding. Inner rings of riding areas are not used.
     */
    private val noRidingZones: List<PolygonOptions> by lazy {
        val universePolygon = universe
        val noRidingZone = PolygonOptionsFactory.noRidingZone(universePolygon)
        geofences.filter {
            it.type == GeofenceType.RIDING
        }.forEach {
            noRidingZone.addHole(it.polygon.outline.coordinates)
        }

        listOf(noRidingZone)
    }

    private val reducedSpeedZones: List<PolygonOptions> by lazy {
        geofences.filter {
            it.type == GeofenceType.REDUCED_SPEED
        }.map {
            PolygonOptionsFactory.reducedSpeedZone(it.polygon)
        }
    }

    private val ridingZones: List<PolygonOptions> by lazy {
        geofences.filter {
            it.type == GeofenceType.RIDING
        }.map {
            PolygonOptionsFactory.ridingZone(it.polygon)
        }
    }

    private val universe: GeoJson.Polygon by lazy {
        // Covers the whole map, latitude -85–85 and every longitude, with no edge spanning 180° or
        // more. The ring repeats its first point to close.
        val points: List<LatLng> = listOf(
            // the points that make a border
            LatLng(-85.0, -180.0),
            LatLng(-85.0, -60.0),
            LatLng(-85.0, 60.0),
            LatLng(-85.0, 180.0),
            LatLng(85.0, 180.0),
            LatLng(85.0, 60.0),
            LatLng(85.0, -60.0),
            LatLng(85.0, -180.0),
            LatLng(-85.0, -180.0)
        )

        GeoJson.Polygon(listOf(GeoJson.LinearRing(coordinates = points)))
    }
}
