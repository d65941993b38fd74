package com.cyletec.map.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory
import com.cyletec.map.R
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.layer.InternalLayerCallback
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Base of the map screens (now map, riding map): hosts the Google MapView, wraps the map in a
 * [GoogleMapWrapper] once it is ready, keeps the map layers in the order they were added and hands
 * map events and the fragment's lifecycle on to them. Layers on top (added last) see marker and
 * polygon clicks first.
 */
abstract class BaseMapFragment : Fragment(), OnMapReadyCallback {

    @Inject
    lateinit var factory: FeatureModuleViewModelFactory

    var mapWrapper: GoogleMapWrapper? = null
        private set

    val mapLayers: MutableList<AbstractMapLayer> = mutableListOf()

    open var internalLayerCallback: InternalLayerCallback? = null

    private var mapView: MapView? = null

    /** The reason of the camera move the coming idle belongs to (GoogleMap.OnCameraMoveStartedListener). */
    private var cameraMoveReason: Int? = null
    private val cameraIdle = PublishSubject.create<Any>()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById<MapView>(R.id.map_view).also {
            it.onCreate(savedInstanceState)
            it.getMapAsync(this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val wrapper = GoogleMapWrapper(googleMap, requireContext())
        mapWrapper = wrapper
        wrapper.applyDefaultConfiguration()
        googleMap.setOnCameraMoveStartedListener { reason ->
            cameraMoveReason = reason
            onCameraMoveStarted(reason)
        }
        googleMap.setOnCameraMoveListener {
            wrapper.onCameraMove()
            onCameraMoved()
        }
        googleMap.setOnCameraIdleListener { cameraIdle.onNext(Unit) }
        googleMap.setOnMarkerClickListener { marker -> mapLayers.asReversed().any { it.onMarkerClicked(marker) == true } }
        googleMap.setOnPolygonClickListener { polygon ->
            if (mapLayers.asReversed().none { it.onPolygonClicked(polygon) == true }) onPolygonClicked(polygon)
        }
        googleMap.setOnMapClickListener { onMapClick() }
        googleMap.setOnMapLongClickListener { location ->
            mapLayers.toList().forEach { it.onMapLongClicked(location) }
            onMapLongClick(location)
        }
        googleMap.setOnMapLoadedCallback { onMapLoaded() }
        disposables.add(
            cameraIdle.debounce(CAMERA_IDLE_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onDebounceCameraIdle(cameraMoveReason) }
        )
        onMapReady()
    }

    /** Runs once the map is ready and [mapWrapper] is set: the place to add layers. */
    open fun onMapReady() = Unit

    open fun onCameraMoveStarted(reason: Int) = Unit

    open fun onCameraMoved() {
        mapLayers.toList().forEach { it.onCameraMove() }
    }

    /** The camera came to rest (debounced); [reason] is the reason its last move started with. */
    open fun onDebounceCameraIdle(reason: Int?) {
        mapLayers.toList().forEach { it.onDebounceCameraIdle(reason) }
    }

    open fun onMapClick() = Unit

    open fun onMapLongClick(location: LatLng) = Unit

    open fun onMapLoaded() = Unit

    /** A polygon no layer took. */
    open fun onPolygonClicked(polygon: Polygon) = Unit

    /** Puts a layer on top of the others; it follows this fragment's lifecycle from now on. */
    fun addLayer(layer: AbstractMapLayer) {
        layer.internalLayerCallback = internalLayerCallback
        mapLayers.add(layer)
        layer.updateLifeCycleState(lifecycle.currentState)
        layer.onMapReady()
    }

    /** Takes a layer off the map: its elements are cleared and its lifecycle ends. */
    fun removeLayer(layer: AbstractMapLayer) {
        mapLayers.remove(layer)
        layer.removeLayer()
    }

    /** Takes every layer of the given class off the map. */
    fun removeLayers(clazz: Class<out AbstractMapLayer>) {
        mapLayers.filter { clazz.isInstance(it) }.forEach { removeLayer(it) }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
        mapLayers.toList().forEach { it.onStart() }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        mapLayers.toList().forEach { it.onResume() }
    }

    override fun onPause() {
        mapLayers.toList().forEach { it.onPause() }
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapLayers.toList().forEach { it.onStop() }
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        disposables.clear()
        mapLayers.toList().forEach { removeLayer(it) }
        mapWrapper?.onDestroy()
        mapWrapper = null
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    private companion object {
        const val CAMERA_IDLE_DEBOUNCE_MS = 300L
    }
}
