/*
 * Adds markers to a GoogleMapWrapper and keeps them in the shared addedMakerMap cache, with
 * overlap shown by changing a marker's icon rather than hiding it. addNewMarker either draws a
 * marker at once or queues it in pendingMarkers, and renderPendingMarker later draws or updates
 * queued ones. Whenever a marker's overlap flag changes, updateOverlapMarker refreshes its icon
 * and re-keys its cache entry. Cache writes are made under a lock on addedMakerMap.
 */
package com.cyletec.map.layer

import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.marker.base.BaseMarker

import logging.debug.DebugLog

/**
 * Implement [OverlapCheckingStrategy] in which overlapped markers get an updated icon.
 */
 class SoftOverlapCheckingStrategy(
    val googleMap: GoogleMapWrapper
) : OverlapCheckingStrategy() {

    override fun addNewMarker(marker: BaseMarker, addNow: Boolean, visible: Boolean): BaseMarker {
        if (addNow) {
            synchronized(addedMakerMap) {
                // In this branch addNow is true, so the incoming marker is flagged overlapped
                // before the cache lookup.
                marker.isOverlapped = addNow
                // If a marker with the same cache key is already on the map, that one is returned
                // and the new marker is neither drawn nor cached.
                addedMakerMap[marker.markerCacheKey]?.let { existMarker ->
                    DebugLog.log("addNewMarker: reuse existing marker $existMarker")
                    return existMarker
                }
                marker.addToMap(googleMap, visible)
                addedMakerMap[marker.markerCacheKey] = marker

                DebugLog.log("addNewMarker: $marker")
            }
        } else {
            // Queueing here is not done under the addedMakerMap lock.
            pendingMarkers.add(marker)
            DebugLog.log("addNewMarker: add to pending $marker")
        }
        return marker
    }

    override fun renderPendingMarker(marker: BaseMarker, overlapped: Boolean, visible: Boolean) {
        // The marker counts as overlapped if either its own flag or the caller's argument says so.
        val isMarkerOverlapped = marker.isOverlapped || overlapped

        when {
            marker.isAdded -> {
                // A marker already on the map is only changed when it is overlapped; otherwise it
                // is left as it is.
                if (isMarkerOverlapped) {
                    updateOverlapMarker(marker, isMarkerOverlapped)
                    DebugLog.log("renderPendingMarker: update overlap $marker")
                }
            }
            else -> {
                synchronized(addedMakerMap) {
                    marker.isOverlapped = isMarkerOverlapped
                    marker.addToMap(googleMap, visible)
                    addedMakerMap[marker.markerCacheKey] = marker
                    DebugLog.log("renderPendingMarker: add new marker $marker")
                }
            }
        }
    }

    override fun useExistMarker(marker: BaseMarker, overlapped: Boolean): BaseMarker {
        // A marker that is already overlapped is not updated again.
        if (overlapped && !marker.isOverlapped) {
            // only update the existing marker when it becomes overlapped.
            updateOverlapMarker(marker, overlapped)
            DebugLog.log("useExistMarker: update overlap: $marker")
        }
        if (!overlapped) {
            // not overlapped: add it to pending
            pendingMarkers.add(marker)
            DebugLog.log("useExistMarker: add to pending $marker")
        }
        return marker
    }

    private fun updateOverlapMarker(marker: BaseMarker, overlapped: Boolean) {
        // The key is read before the flag changes so that the entry stored under the earlier key
        // can be replaced by updateMarkerKey.
        val oldKey = marker.markerCacheKey
        marker.isOverlapped = overlapped
        marker.updateMarkerIcon(googleMap.context)
        updateMarkerKey(marker, oldKey)
    }
}
