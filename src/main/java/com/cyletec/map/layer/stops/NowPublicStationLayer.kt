package com.cyletec.map.layer.stops

import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.achitecture.resource.ResourceProviderImpl
import com.cyletec.core.common.NowState
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.R
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.map.extensions.getPlatformContent
import com.cyletec.map.extensions.isEntranceExitStation
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.ChainingMapLayer
import com.cyletec.map.layer.HardOverlapCheckingStrategy
import com.cyletec.map.marker.MarkerAnchor
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.map.marker.departure.PlatformDepartureLabelMarker
import com.cyletec.map.marker.publicstation.PlatformMarker
import com.cyletec.map.marker.publicstation.StationMarker
import com.cyletec.map.utils.PolylineOptionFactory
import com.cyletec.map.widget.drawable.IntermediateStationDrawable
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeTransportTrip
import com.cyletec.model.domain.routing.Departure
import com.cyletec.utils.extensions.common.assignValues
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline

/**
 * Map layer showing public stations and platforms.
 */
internal class NowPublicStationLayer(fragment: BaseMapFragment) : ChainingMapLayer(fragment.mapWrapper!!) {


    /**
     * View model
     */
    private val layerViewModel: StopLayersViewModel by lazy {
        // The view model comes from the fragment's ViewModelStore, so it is shared with anything
        // else using that store and factory. It is first created from init, where the observers
        // are registered.
        ViewModelProvider(fragment.viewModelStore, fragment.factory)
            .get(StopLayersViewModel::class.java)
    }

    /**
     * Resource provider
     */
    private val resourceProvider by lazy {
        ResourceProviderImpl(fragment.requireContext())
    }

    /**
     * Displayed polyline for choosen departure
     */
    private var departureTransitRoute: Polyline? = null

    /**
     * The start and end station markers for selected departure
     */
    private var departureStationMarkers = arrayListOf<Marker>()

    /**
     * The immediate station markers for selected departure
     */
    private var departureImmediateStationMarkers = arrayListOf<Marker>()

    init {
        layerViewModel.publicStations.observe(this) {
            render()
        }

        layerViewModel.departureDetail.observe(this) {
            // This observer only adds to the map. Earlier route elements are removed beforehand by
            // showDepartureTransitRoute through clearAllDepartureElement.
            drawPolyline(it.first, it.second)

            // first() and last() throw on an empty list, so the departure detail must carry at
            // least one stop. With a single stop, start and end are the same point.
            val startStation = it.third.first()
            val lastStation = it.third.last()
            // Matching is by the stop's first component, so any stop sharing an identifier with
            // the start or end stop is left out of the intermediate markers.
            val immediateStops = it.third.filter { pointWithName ->
                pointWithName.first != startStation.first &&
                        pointWithName.first != lastStation.first
            }.map { stopPoint ->
                stopPoint.second
            }

            // draw start and end station marker for the given route
            drawStartEndStation(startStation.second, lastStation.second)
            // draw intermediate stops marker for the given route
            drawImmediateStops(it.first, immediateStops)
        }
        // The order matters: highlight the platform, report the click, then clear the old route
        // and request the new one.
        layerViewModel.toBeHighlightedPlatform.observe(this) { (station, departure, transitTrip) ->
            val platformMarker = PlatformMarker(station)
            highlightMarker(platformMarker) { baseMarker ->
                (baseMarker as? PlatformMarker)?.stop?.id == station.id

            }
            handleStopClicked(platformMarker.stop)
            showDepartureTransitRoute(departure, transitTrip)
        }

        // enable hard overlap checking
        overlapCheckingStrategy = HardOverlapCheckingStrategy(mapWrapper)
    }

    override fun handleMarkerClicked(marker: BaseMarker): Boolean {
        val handled = when (marker) {
            is StationMarker -> {
                handleStopClicked(marker.stop)
                true
            }
            is PlatformMarker -> {
                // Platforms pass true as the isPlatform flag, while stations leave it null.
                handleStopClicked(marker.stop, true)
                true
            }
            else -> false
        }
        return handled
    }

    override fun onAccessibleModeChanged(accessible: Boolean) {
        layerViewModel.onAccessibleStateChanged(
            accessible,
            mapWrapper.getVisibleBounds(),
            mapWrapper.getZoomLevel()
        )
    }

    override fun onCameraMove() {
        // Camera moves reach the view model only while the layer is enabled.
        if (isEnable) {
            layerViewModel.onMapMoved(mapWrapper.getVisibleBounds(), mapWrapper.getZoomLevel())
        }
    }

    override fun onDebounceCameraIdle(zoom: Int?) {
        super.onDebounceCameraIdle(zoom)

        // Check if the platform label is currently displayed and whether it should be hidden after moving
        platformDepartureLabel?.let { marker ->
            val departure = (marker.tag as Departure)
            val mot = departure.transitMode.motString
            marker.isVisible =
                sojoMapConfig.shouldShowPlatformStationLabel(mot, mapWrapper.getZoomLevel())
        }
    }

    override fun onEnableStateChanged() {
        layerViewModel.setLayerEnable(isEnable)
        // After a state change, the current bounds and zoom are pushed to the view model at once,
        // without waiting for the next camera move.
        onCameraMove()
    }

    override fun onMarkerClicked(marker: Marker): Boolean? {

        // Don't handle the click on entrance/exit station
        val station = (getPoiMarker(marker) as? StationMarker)?.stop
        // Clicks on entrance/exit stations return false without reaching the base click handling.
        val isEntranceStation = station != null && station.isEntranceExitStation()

        // Handle the click on other type of marker
        return if (!isEntranceStation) {
            super.onMarkerClicked(marker)
        } else {
            false
        }
    }

    override fun onNowStateChanged(state: NowState) {
        super.onNowStateChanged(state)
        layerViewModel.onNowStateChanged(state)
    }

    override fun onRender(onFinished: () -> Unit) {
        // A hidden layer renders no stations. Stops without an iconConfig are never drawn.
        val stations = if (layerVisibility)
            layerViewModel.publicStations.value.orEmpty().filter { it.iconConfig != null }
        else
            emptyList()

        // create new markers for the stations
        val markers = mutableListOf<BaseMarker>()
        var stationFromMarker: Stop? = null
        stations.forEach { stop ->
            // don't create a market because it need to keep
            // platform station from data source
            if (stop == (highlightedMarker as? StationMarker)?.stop ||
                stop == (highlightedMarker as? PlatformMarker)?.stop
            ) {
                // if this marker is already displayed, update it, no need to add it to the markers
                // list
                stationFromMarker = stop
            } else {
                val marker: BaseMarker?
                if (stop.isPlatformStop) {
                    // Platform stops that the view model rules out get no marker at all.
                    val platformNotConsidered = layerViewModel.platformNotConsidered(stop)
                    marker = if (platformNotConsidered) {
                        null
                    } else {
                        PlatformMarker(stop)
                    }
                } else {
                    marker = StationMarker(stop)
                }
                marker?.let { markers.add(it) }
            }
        }
        // handle the highlighted market here because
        // stations are placed before station marker
        val highlightedMarker = highlightedMarker as? StationMarker
        if (highlightedMarker != null) {
            // This refreshes the kept marker with the stop from the latest list. If the stop is no
            // longer listed, the marker keeps its own stop.
            highlightedMarker.stop = stationFromMarker ?: highlightedMarker.stop
            markers.add(0, highlightedMarker)
        }

        addBatchOfMarker(markers) {
            onFinished()
        }
    }

    private fun handleStopClicked(stop: Stop, isPlatform: Any? = null) {
        internalLayerCallback?.onLayerMarkerClicked(stop, isPlatform)
        layerViewModel.assignHighlightStation(stop)
    }

    private fun drawPolyline(color: Int, points: List<LatLng>) {
        val polylineOptions =
            PolylineOptionFactory.INSTANCE.getNormalPolylineOpt()
                .color(color)
                .addAll(points)
        departureTransitRoute = addPolyline(polylineOptions)
    }

    /**
     * Draw the start and end station markers of a route
     */
    private fun drawStartEndStation(
        startPos: LatLng,
        endPos: LatLng
    ) {
        // add start position marker
        departureStationMarkers.add(addMarker(createDepartureMarkerOptions(startPos)))
        // add to last position marker
        departureStationMarkers.add(addMarker(createDepartureMarkerOptions(endPos)))
    }

    /**
     * Draw immediate stations of a route with the given color
     */


    private fun drawImmediateStops(color: Int, stations: List<LatLng>) {
        // The same bitmap is used for all immediate stations
        val transparentImmediateStopBitmap = IntermediateStationDrawable.Builder(color)
            .size(resourceProvider.getDimensionInPixelSize(R.dimen.dp_6))
            .asBitmap()
        stations.forEach { stopGeocodePoint ->
            // create station marker options
            val stationMarkerOptions = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(transparentImmediateStopBitmap))
                .anchor(MarkerAnchor.CENTER.anchorU, MarkerAnchor.CENTER.anchorV)
                .position(stopGeocodePoint)
                .zIndex(MarkerLayerZIndex.DEPARTURE_STATION_MARKER.value)
            // add station marker to the map
            val stationMarker = addMarker(stationMarkerOptions)
            // add to departure immediate station marker list
            departureImmediateStationMarkers.add(stationMarker)
        }
    }


    /**
     * Create departure marker options with given parameters
     */
    private fun createDepartureMarkerOptions(
        location: LatLng
    ): MarkerOptions {
        val markerIconDrawableId = R.drawable.map_marker_default_start_station
        val markerDrawable = markerIconDrawableId.getDrawableCompat().toBitmap()
        // create bitmap descriptors
        val markerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerDrawable)
        return MarkerOptions()
            .icon(markerBitmapDescriptor)
            .anchor(MarkerAnchor.CENTER.anchorU, MarkerAnchor.CENTER.anchorV)
            .position(location)
            .zIndex(MarkerLayerZIndex.DEPARTURE_STATION_MARKER.value)
    }

    /**
     * Setup the list of familiar stations
     */
    fun setFamiliarStations(stations: List<Stop>) {
        layerViewModel.assignFamiliarStations(stations)
    }

    /**
     * Clear the previous departure elements and request the route detail of the given departure
     */
    fun showDepartureTransitRoute(
        departure: Departure,
        transportTrip: VibeTransportTrip
    ) = synchronized(LOCK_OBJECT) {
        clearAllDepartureElement()
        layerViewModel.parseDepartureDetail(departure, transportTrip)
    }

    /**
     * Remove immediate and start element for a departure
     */
    fun clearAllDepartureElement() {
        // remove old polyline
        departureTransitRoute?.remove()
        // remove old immediate station marker
        departureImmediateStationMarkers.forEach {
            it.remove()
        }
        // clear immediate station list
        departureImmediateStationMarkers.clear()
        // remove old station marker
        departureStationMarkers.forEach {
            it.remove()
        }
        // clear station marker list
        departureStationMarkers.clear()
    }

    /**
     * Setup the intent stations
     */
    fun setIntentStations(data: IntentData?) {
        layerViewModel.assignIntentData(data)
    }

    override fun unHighLight() {
        super.unHighLight()
        layerViewModel.assignHighlightStation(null)
        // This clears the view-model highlight, the departure route and markers, and the platform
        // label, so nothing from the old selection stays on the map.
        clearAllDepartureElement()
        removePlatformStationLabel()
    }

    private var platformDepartureLabel: PlatformDepartureLabelMarker? = null

    fun showPlatformForDeparture(departure: Departure) {
        // The previous label is removed first, so at most one platform label exists at a time.
        removePlatformStationLabel()
        val departurePlatform = departure.getPlatformContent()
        val mot = departure.transitMode
        val isDrawPlatform = sojoMapConfig.shouldDrawPlatformStationLabel(mot.motString)
        val shouldDrawPlatformLabel =
            highlightedMarker is StationMarker &&
                    departure.transitDetails?.departurePlatform != null &&
                    isDrawPlatform

        // A label is drawn only when a station is highlighted, the departure has a departure
        // platform, and the config allows labels for its mode of transport.
        if (!shouldDrawPlatformLabel) return

        // This cannot be null here, because shouldDrawPlatformLabel already required a
        // StationMarker.
        val currentMarker =
            (highlightedMarker as? StationMarker)!!
        val position = currentMarker.dynamicPosition
        val platformLabelMarker = PlatformDepartureLabelMarker(
            position,
            departurePlatform ?: "",
            resourceProvider.getColor(R.color.colorPlatformMarkerBackground)
        )

        platformLabelMarker.tag = departure
        // Visibility is decided once the marker is added, based on the current zoom.
        // onDebounceCameraIdle re-checks it after each camera move.
        platformLabelMarker.addToMap(mapWrapper) {
            val isShowedPlatformLabel =
                sojoMapConfig.shouldShowPlatformStationLabel(
                    departure.transitMode.motString,
                    mapWrapper.getZoomLevel()
                )
            platformLabelMarker.isVisible = isShowedPlatformLabel
        }
        platformDepartureLabel = platformLabelMarker
    }

    fun removePlatformStationLabel() {
        platformDepartureLabel?.remove()
        platformDepartureLabel = null
    }

    /**
     * Request the platform stop of the given departure
     */
    fun fetchPlatformStop(
        departure: Departure,
        transportTrip: VibeTransportTrip
    ) = layerViewModel.tryFetchPlatformStop(departure, transportTrip)

    /**
     * Move the highlight to the parent stop, if there is one, and return it
     */
    fun switchHighlightToParentStop(): Stop? {
        val station = layerViewModel.parentStop
        if (station != null) {
            layerViewModel.assignHighlightStation(station)
            val marker = StationMarker(station)
            highlightMarker(marker) { baseMarker ->
                (baseMarker as? StationMarker)?.stop?.id == station.id
            }
            // parentStop is cleared after use, so a second call returns null until the view model
            // sets it again.
            layerViewModel.parentStop = null
        }
        return station
    }


    fun setFilterMobilityMOTs(journey: PrivateTransitJourney?) {
       if(journey != null) {
           layerViewModel.filterVehicleMOTs.assignValues(journey.listMobilityServices.map { it.operator?.name })
           // Walking is added after the operator names, so it is always part of the filter when a
           // journey is given. Operator names may be null.
           layerViewModel.filterVehicleMOTs.add(ModeOfTransport.WALKING.motString)
       } else {
           // Without a journey, the filter is given an empty list.
           layerViewModel.filterVehicleMOTs.assignValues(emptyList())
       }
    }

    companion object {
        /**
         * This is a single lock object shared by every NowPublicStationLayer.
         */
        private val LOCK_OBJECT = Any()
    }
}
