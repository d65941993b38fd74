package com.cyletec.map.layer

import com.cyletec.map.marker.base.BaseMarker
import com.google.android.gms.maps.model.Marker

import logging.debug.DebugLog

/**
 * Strategy for adding markers to a map layer while keeping track of overlapped markers.
 */
 abstract class OverlapCheckingStrategy {
    val pendingMarkers: MutableList<BaseMarker> = ArrayList()
    /**
     * Keyed by markerCacheKey; also the lock for every access to this map.
     */
    val addedMakerMap = mutableMapOf<String, BaseMarker>()

     /**
      * Add new marker to layer. If it can be added to map now we add it immediately otherwise it will be added to pending queue.
      */
    abstract fun addNewMarker(marker: BaseMarker, addNow: Boolean, visible: Boolean = false): BaseMarker?

     /**
      *  Mark an existing marker as overlapped.
      */
    abstract fun useExistMarker(marker: BaseMarker, overlapped: Boolean): BaseMarker?

      /**
      * Draw pending marker.
      * */
    open fun renderPendingMarker(marker: BaseMarker, overlapped: Boolean, visible: Boolean) {}

    /**
     * Remove added markers that are not in [usedMarkers] and not highlighted.
     */
    fun removeUnUseMarkers(usedMarkers: List<BaseMarker>) = synchronized(addedMakerMap) {
        // Typed as read-only Map so -= builds a filtered copy instead of editing addedMakerMap;
        // the loop below can then remove from addedMakerMap without a concurrent modification.
        var map: Map<String, BaseMarker> = addedMakerMap

        val useMarkerPinIds = usedMarkers.map { it.markerCacheKey }

        map -= useMarkerPinIds

        // Highlighted markers stay on the map even when unused.
        map.forEach { entry ->
            if (!entry.value.isHighLight) {
                entry.value.remove()
                addedMakerMap.remove(entry.key)
                DebugLog.log("removeUnUseMarkers: ${entry.value}")
            }
        }
    }

     fun findMarker(marker: Marker) = synchronized(addedMakerMap) {
        addedMakerMap.values.firstOrNull { it.isThisMarker(marker) }
    }

     fun setVisibility(visible: Boolean) =
        synchronized(addedMakerMap) {
            addedMakerMap.values.forEach { marker ->
                marker.setVisible(visible)
            }
        }

    /**
     * Remove before put: when the key did not change, the reverse order would drop the marker.
     */
    fun updateMarkerKey(marker: BaseMarker, oldKey: String) = synchronized(addedMakerMap) {
        addedMakerMap.remove(oldKey)
        addedMakerMap[marker.markerCacheKey] = marker
        DebugLog.log("updateMarkerKey: oldKey - $oldKey for $marker")
    }
}
