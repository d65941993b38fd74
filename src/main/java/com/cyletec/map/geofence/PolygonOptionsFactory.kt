/*
 * Builds Google Maps PolygonOptions for the four geofence zone kinds from GeoJson polygons. Each
 * public method only picks a colour pair and a z-index and passes them to one shared builder,
 * which adds the outline, the holes and a clickable 5-pixel stroke.
 */
package com.cyletec.map.geofence

import androidx.annotation.ColorRes
import com.cyletec.core.vibeclient.transit.model.GeoJson
import com.cyletec.map.R
import com.cyletec.utils.extensions.common.getColorResource
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PolygonOptions

internal object PolygonOptionsFactory {

    fun noParkingZone(polygon: GeoJson.Polygon): PolygonOptions {
        return createPolygonOptions(
            polygon = polygon,
            fillColorRes = R.color.geofenceNoParkingFillColor,
            strokeColorRes = R.color.geofenceNoParkingStrokeColor,
            zIndex = 3F
        )
    }

    fun noRidingZone(polygon: GeoJson.Polygon): PolygonOptions {
        return createPolygonOptions(
            polygon = polygon,
            fillColorRes = R.color.geofenceNoRidingFillColor,
            strokeColorRes = R.color.geofenceNoRidingStrokeColor,
            zIndex = 2F
        )
    }

    fun reducedSpeedZone(polygon: GeoJson.Polygon): PolygonOptions {
        return createPolygonOptions(
            polygon = polygon,
            fillColorRes = R.color.geofenceReducedSpeedFillColor,
            strokeColorRes = R.color.geofenceReducedSpeedStrokeColor,
            zIndex = 4F,
            withPattern = true
        )
    }

    fun ridingZone(polygon: GeoJson.Polygon): PolygonOptions {
        return createPolygonOptions(
            polygon = polygon,
            fillColorRes = R.color.geofenceRidingFillColor,
            strokeColorRes = R.color.geofenceRidingStrokeColor,
            zIndex = 1F
        )
    }

    /**
     * Higher zIndex values are drawn on top, so the stacking is riding (1) under no-riding (2)
     * under no-parking (3) under reduced-speed (4). The colour resource ids are resolved to colour
     * values before the options are built.
     */
    private fun createPolygonOptions(
        polygon: GeoJson.Polygon,
        @ColorRes fillColorRes: Int,
        @ColorRes strokeColorRes: Int,
        zIndex: Float,
        withPattern: Boolean = false
    ): PolygonOptions {
        val fillColor = fillColorRes.getColorResource()
        val strokeColor = strokeColorRes.getColorResource()

        val options = PolygonOptions()
            .addAll(polygon.outline.coordinates)
            .fillColor(fillColor)
            .strokeColor(strokeColor)
            .strokeWidth(5F)
            .clickable(true)
            .zIndex(zIndex)

        // Every inner ring of the GeoJson polygon is cut out of the filled area. An empty holes
        // list gives a plain filled outline.
        polygon.holes.forEach { hole ->
            options.addHole(hole.coordinates)
        }

        // Only reducedSpeedZone asks for this. Its stroke repeats a 20-pixel gap and then a
        // 20-pixel dash, starting with the gap.
        if (withPattern) {
            options.strokePattern(listOf(Gap(20F), Dash(20F)))
        }

        return options
    }
}
