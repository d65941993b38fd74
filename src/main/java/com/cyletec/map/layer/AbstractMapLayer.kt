/*
 * Base class for a map layer that owns the markers, polylines, polygons and custom markers it
 * draws through the map wrapper. Each add helper draws the element and then records it, with an
 * optional zoom range, in one shared list. Visibility, zoom filtering, bulk clearing and marker
 * lookup all walk that list while holding its lock. The layer is also a LifecycleOwner whose state
 * the host drives through the on* methods or updateLifeCycleState. removeLayer clears every
 * element before moving the layer to DESTROYED and clearing its ViewModelStore.
 */
package com.cyletec.map.layer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import com.cyletec.core.common.ConsumeNowStateChanged
import com.cyletec.core.common.NowState
import com.cyletec.map.data.model.MapConfig
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.utils.extensions.common.reverseForEach
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import timber.log.Timber

abstract class AbstractMapLayer(
    val mapWrapper: GoogleMapWrapper,
) : ConsumeNowStateChanged, LifecycleOwner {

    /**
     * The registry starts at INITIALIZED and only moves when onCreate, onStart and the other
     * lifecycle methods or updateLifeCycleState are called.
     */
    private val lifecycleRegistry = LifecycleRegistry(this).apply {
        currentState = Lifecycle.State.INITIALIZED
    }
    /**
     * Cleared only in onDestroy, so view models kept here live until the layer is destroyed or
     * removed.
     */
    protected val viewModelStore = ViewModelStore()
    /**
     * Assigned from outside this class; while it is null, events a layer reports have no receiver.
     */
    internal var internalLayerCallback: InternalLayerCallback? = null

    /**
     * The setter calls onEnableStateChanged only on a real change: setting true while already true
     * fires nothing.
     */
    var isEnable = true
        set(value) {
            if (field != value) {
                field = value
                onEnableStateChanged()
            }
        }

    /**
     * Set by removeLayer after its elements are cleared; nothing in this class reads it back.
     */
    var isRemoved: Boolean = false
    /**
     * While this is false, onDebounceCameraIdle skips zoom filtering, so zoom ranges cannot make
     * elements of a hidden layer visible again.
     */
    protected var layerVisibility: Boolean = true
    protected var layerClickable: Boolean = true
    protected var nowState: NowState = NowState.IDLE

    /**
     * Pairs a drawn element with its optional zoom range; with a null range, only showLayer and
     * hideLayer change the element's visibility.
     */
    private class MapElement(
        val element: Any,
        val visibleZoomRange: MapConfig.ZoomLevelRange? = null,
    )

    /**
     * Every method that reads or changes this list synchronizes on the list itself, and entries
     * keep their insertion order.
     */
    private val managedMapElements: MutableList<MapElement> = mutableListOf()

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun updateLifeCycleState(state: Lifecycle.State) {
        lifecycleRegistry.currentState = state
    }

    open fun onMarkerClicked(marker: Marker): Boolean? = null

    open fun onMapLongClicked(location: LatLng) = Unit

    open fun onCameraMove() {
        // to do nothing!
    }

    /**
     * newZoomLevel is not used here; the current zoom is read from the wrapper inside
     * adjustMapElementVisibilityByZoomLevel.
     */
    open fun onDebounceCameraIdle(newZoomLevel: Int?) {
        if (layerVisibility) {
            adjustMapElementVisibilityByZoomLevel()
        }
    }

    open fun onMapReady() {
        // to do nothing!
    }

    /**
     * Elements are taken off the map first, then the layer is flagged and onDestroy moves it to
     * DESTROYED and clears its view models.
     */
    open fun removeLayer() {
        clearMapElements()
        isRemoved = true
        onDestroy()
    }

    open fun unHighLight() = Unit

    /**
     * All three states are applied on every call, so calling it with no arguments resets the layer
     * to enabled, visible and clickable.
     */
    fun updateLayerState(enable: Boolean = true, visible: Boolean = true, clickable: Boolean = true) {
        isEnable = enable
        if (visible) {
            showLayer()
        } else {
            hideLayer()
        }
        layerClickable = clickable
    }

    protected open fun onEnableStateChanged() = Unit

    open fun onPolygonClicked(polygon: Polygon) : Boolean? = null

    open fun onAccessibleModeChanged(isAccessible: Boolean) = Unit

    /**
     * Every managed element becomes visible, including zoom-ranged ones, until the next debounced
     * camera idle reapplies their ranges.
     */
    open fun showLayer() {
        layerVisibility = true
        setLayerVisible(layerVisibility)
    }

    open fun hideLayer() {
        layerVisibility = false
        setLayerVisible(layerVisibility)
    }

    /**
     * A RuntimeRemoteException is logged and swallowed, so one failed removal does not stop a
     * clear pass; a MapElement wrapper is unwrapped by recursing on its element.
     */
    private fun removeMapElement(element: Any?) {
        try {
            if (element is Marker) {
                element.remove()
            } else if (element is Polyline) {
                element.remove()
            } else if (element is Polygon) {
                element.remove()
            } else if (element is BaseMarker) {
                element.remove()
            } else if (element is MapElement) {
                removeMapElement(element.element)
            }
        } catch (e: RuntimeRemoteException) {
            Timber.e(e, "Can't remove map element")
        }

    }

    /**
     * An element whose update throws is dropped from the list during the walk, so later passes
     * skip it; it is not removed from the map.
     */
    private fun setLayerVisible(visible: Boolean) {
        synchronized(managedMapElements) {
            managedMapElements.reverseForEach { mapElement ->
                try {
                    when (val element = mapElement.element) {
                        is Marker -> element.isVisible = visible
                        is Polyline -> element.isVisible = visible
                        is Polygon -> element.isVisible = visible
                        is BaseMarker -> element.setVisible(visible)
                    }
                } catch (e: Exception) {
                    // Stop managing elements that can no longer be updated
                    managedMapElements.remove(mapElement)
                }
            }
        }
    }

    /**
     * onPause drops back to STARTED and onStop to CREATED, following the usual Android order of
     * lifecycle states.
     */
    open fun onPause() {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    open fun onResume() {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    open fun onCreate() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    open fun onStop() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    open fun onStart() {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    open fun onDestroy() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
    }

    /**
     * The returned Marker is the same object that is tracked, so a caller can later pass it to
     * clearMapElement.
     */
    protected fun addMarker(option: MarkerOptions, visibleZoomRange: MapConfig.ZoomLevelRange? = null): Marker {
        val marker = mapWrapper.addMarker(option)
        addMapElement(marker, visibleZoomRange)
        return marker
    }

    /**
     * The BaseMarker is recorded right after addToMap returns; onMarkerAdded goes to addToMap, so
     * BaseMarker decides when it runs.
     */
    protected fun addMarkerToMap(
        marker: BaseMarker,
        addToTop: Boolean = false,
        visibleZoomRange: MapConfig.ZoomLevelRange? = null,
        onMarkerAdded: () -> Unit = {},
    ) {
        marker.addToMap(mapWrapper, addToTop, onMarkerAdded)
        addMapElement(marker, visibleZoomRange)
    }

    protected fun addPolyline(option: PolylineOptions, visibleZoomRange: MapConfig.ZoomLevelRange? = null): Polyline {
        val polyline = mapWrapper.drawPolyline(option)
        addMapElement(polyline, visibleZoomRange)
        return polyline
    }

    protected fun addPolygon(option: PolygonOptions, visibleZoomRange: MapConfig.ZoomLevelRange? = null): Polygon {
        val polygon = mapWrapper.addPolygon(option)
        addMapElement(polygon, visibleZoomRange)
        return polygon
    }

    /**
     * The zoom is read once for the whole pass, and elements without a range are left as they are.
     * Elements that throw are dropped from tracking, as in setLayerVisible.
     */
    protected open fun adjustMapElementVisibilityByZoomLevel() {
        synchronized(managedMapElements) {
            val zoomLevel = mapWrapper.getZoomLevel()
            managedMapElements.reverseForEach { mapElement ->
                if (mapElement.visibleZoomRange == null) {
                    return@reverseForEach
                }
                try {
                    when (val element = mapElement.element) {
                        is Marker -> element.isVisible = mapElement.visibleZoomRange.isVisible(zoomLevel)
                        is Polyline -> element.isVisible = mapElement.visibleZoomRange.isVisible(zoomLevel)
                        is Polygon -> element.isVisible = mapElement.visibleZoomRange.isVisible(zoomLevel)
                        is BaseMarker -> element.setVisible(mapElement.visibleZoomRange.isVisible(zoomLevel))
                    }
                } catch (e: Exception) {
                    // Stop managing elements that can no longer be updated
                    managedMapElements.remove(mapElement)
                }
            }
        }
    }

    /**
     * Under the lock, the element is first taken off the map and then its entries are removed from
     * the list.
     */
    protected fun clearMapElement(element: Any) {
        synchronized(managedMapElements) {
            removeMapElement(element)
            managedMapElements.removeAll { it == element || it.element == element }
        }

    }

    /**
     * Every element is removed from the map before the list is emptied, so no entry stays tracked
     * after this call.
     */
    protected fun clearMapElements() {
        synchronized(managedMapElements) {
            managedMapElements.reverseForEach { mapElement ->
                removeMapElement(mapElement.element)
            }
            managedMapElements.clear()
        }
    }

    /**
     * This is the only path that adds entries, and it does not check for duplicates: adding the
     * same element twice records two entries.
     */
    private fun addMapElement(element: Any, visibleZoomRange: MapConfig.ZoomLevelRange?) {
        synchronized(managedMapElements) {
            managedMapElements.add(MapElement(element, visibleZoomRange))
        }
    }

    /**
     * Plain markers come first, then the underlying marker of each BaseMarker, leaving out any
     * that are null; the list is built under the lock.
     */
    protected fun getAllManagedMarkers(): List<Marker> {
        synchronized(managedMapElements) {
            return managedMapElements.mapNotNull { it.element as? Marker } +
                    managedMapElements.mapNotNull { (it.element as? BaseMarker)?.marker }
        }
    }

    /**
     * Only stores the state for subclasses to read; nothing in this class reacts to it.
     */
    override fun onNowStateChanged(state: NowState) {
        nowState = state
    }
}
