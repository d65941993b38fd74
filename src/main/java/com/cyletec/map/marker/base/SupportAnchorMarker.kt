/*
 * Picks where a marker's icon sits relative to its point so that the icon stays inside the visible
 * map area. estimateBound projects the icon's pixel size into a latitude/longitude rectangle for
 * the current anchor. avoidOutVisibleRegion tries the current anchor and then each bubble anchor,
 * keeping the first one whose rectangle fits fully on screen. If none fits, it settles on the
 * anchor with the best overlap score, and in both cases it then refreshes the marker icon.
 */
package com.cyletec.map.marker.base

import android.graphics.RectF
import android.util.Size
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.marker.BUBBLE_ANCHORS
import com.cyletec.map.marker.MarkerAnchor
import com.cyletec.map.marker.randomAnchor
import com.cyletec.map.utils.CachingUtils
import com.cyletec.utils.extensions.common.contains
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.max
import kotlin.math.min

abstract class SupportAnchorMarker : BaseMarker() {
    open var permanentAnchor = true
    open var markerAnchor = randomAnchor()

    /**
     * This RectF holds longitude in left/right and latitude in top/bottom, with top north of
     * bottom. Including both corners in the builder yields the same bounds whatever order the
     * corners come in.
     */
    private fun RectF.toLatLngBound(): LatLngBounds {
        return LatLngBounds.builder()
            .include(
                LatLng(this.top.toDouble(), this.left.toDouble())
            )
            .include(
                LatLng(this.bottom.toDouble(), this.right.toDouble())
            )
            .build()
    }

    fun avoidOutVisibleRegion(mapWrapper: GoogleMapWrapper) {
        // Without a known visible region, the anchor is left unchanged.
        val visibleLatLngBound = mapWrapper.getVisibleLatLngBounds() ?: return
        val latLngBounds = mutableMapOf<MarkerAnchor, LatLngBounds>()
        // Use the first anchor whose bounds lie fully inside the visible region
        (setOf(markerAnchor) + BUBBLE_ANCHORS).forEach { anchor ->
            markerAnchor = anchor
            // markerAnchor is assigned before estimating, so the estimate reflects the candidate.
            // The current anchor is tried first, and the set union drops its duplicate if it is
            // also a bubble anchor.
            val markerLatLngBound = estimateBound(mapWrapper).toLatLngBound()
            if (visibleLatLngBound.contains(markerLatLngBound)) {
                updateMarkerIcon(mapWrapper.context)
                // This return exits the whole function from inside the inline forEach, so the
                // remaining anchors are not tried.
                return
            }
            latLngBounds[anchor] = markerLatLngBound
        }
        // Otherwise fall back to the anchor with the best overlap score
        latLngBounds.entries.maxByOrNull { entry ->
            val otherLatLngBound = entry.value
            val otherOverlap = RectF(
                max(
                    visibleLatLngBound.southwest.longitude,
                    otherLatLngBound.southwest.longitude
                ).toFloat(),
                min(visibleLatLngBound.northeast.latitude, otherLatLngBound.northeast.latitude).toFloat(),
                min(visibleLatLngBound.northeast.longitude, otherLatLngBound.northeast.longitude).toFloat(),
                max(visibleLatLngBound.southwest.latitude, otherLatLngBound.southwest.latitude).toFloat()
            )
            // The overlap rectangle keeps longitude on x and latitude on y, so for a real overlap
            // its width is positive and its height negative. An overlap 0.01 wide and 0.02 high
            // gives -0.0002, which the negation turns into a score of 0.0002, so the largest
            // overlap area wins.
            return@maxByOrNull -otherOverlap.width() * otherOverlap.height()
        }?.let { entry ->
            markerAnchor = entry.key
            updateMarkerIcon(mapWrapper.context)
        }
    }

    /**
     * Uses the size of the cached scaled bitmap when present; otherwise it measures the view
     * unconstrained and scales it by scaleFactor. Pixel offsets become degrees through the map's
     * per-pixel factors. For example, a 100 px wide icon with anchorU 0.5 reaches 50 px west and
     * 50 px east of the point, and with anchorV 1 the icon lies entirely north of it.
     */
    fun estimateBound(googleMapWrapper: GoogleMapWrapper): RectF {
        val iconSize = CachingUtils.getBitmapFromMemCache(getScaledIconCacheKey())
            ?.let { bitmap ->
                Size(bitmap.width, bitmap.height)
            } ?: requireView(googleMapWrapper.context)
            .apply { measure(0, 0) }
            .let { view ->
                Size(
                    (view.measuredWidth * scaleFactor).toInt(),
                    (view.measuredHeight * scaleFactor).toInt()
                )
            }
        return RectF(
            (dynamicPosition.longitude - (iconSize.width * (anchorU)) * googleMapWrapper.diffLngPerPixel).toFloat(),
            (dynamicPosition.latitude + (iconSize.height * (anchorV)) * googleMapWrapper.diffLatPerPixel).toFloat(),
            (dynamicPosition.longitude + (iconSize.width * (1 - anchorU)) * googleMapWrapper.diffLngPerPixel).toFloat(),
            (dynamicPosition.latitude - (iconSize.height * (1 - anchorV)) * googleMapWrapper.diffLatPerPixel).toFloat(),
        )
    }
}
