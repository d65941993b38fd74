/*
 * Never draws a marker flagged as overlapping, and on request drops an existing marker. Drawn
 * markers are stored in the inherited addedMakerMap under their cache key, the same key used to
 * delete them, and both changes to that map run under its lock.
 */
package com.cyletec.map.layer

import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.marker.base.BaseMarker
import timber.log.Timber

/**
 * Skips new markers that overlap and removes existing markers when asked to.
 */
internal class HardOverlapCheckingStrategy(
    val googleMap: GoogleMapWrapper
) : OverlapCheckingStrategy() {
    /**
     * A null return tells the caller that nothing was drawn; past the early return, the
     * isOverlapped value written to the marker is always false.
     */
    override fun addNewMarker(
        newMarker: BaseMarker, isOverlapped: Boolean, markerOnTop: Boolean
    ): BaseMarker? {
        if (isOverlapped) { // Overlapped marker exist
            Timber.d("addNewMarker: Not add marker cause by overlap: $newMarker")
            return null
        }
        synchronized(addedMakerMap) {
            newMarker.isOverlapped = isOverlapped
            newMarker.addToMap(googleMap, markerOnTop)
            addedMakerMap[newMarker.markerCacheKey] = newMarker
            Timber.d("addNewMarker: add new marker: $newMarker")
        }

        return newMarker
    }

    /**
     * With removeExisting set, the marker is removed from the map and the cache and null is
     * returned; otherwise the same marker comes back unchanged.
     */
    override fun useExistMarker(existingMarker: BaseMarker, removeExisting: Boolean): BaseMarker? {
        if (removeExisting) {
            synchronized(addedMakerMap) {
                Timber.d("useExistMarker: Remove existing marker $existingMarker")
                existingMarker.remove()
                addedMakerMap.remove(existingMarker.markerCacheKey)
            }

            return null
        }
        Timber.d("useExistMarker: Using existing marker: $existingMarker")
        return existingMarker
    }
}
