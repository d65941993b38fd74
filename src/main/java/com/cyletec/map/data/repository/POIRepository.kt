/*
 * Builds point-of-interest requests for the routing client and wraps the replies as query results.
 * For a map view, the request covers the visible box, takes stop-type filters from the zoom config
 * for the current map state, then picks POI types by zoom. For a single location, a fixed-size box
 * around it is queried for platform stops only. Both queries turn any client error into an empty
 * list, so subscribers get an empty result instead of an error.
 */
package com.cyletec.map.data.repository

import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.getFlavor
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.data.CommonMapConfig
import com.cyletec.map.data.HereNowMapState
import com.cyletec.map.data.SojoHereNowMapConfig
import com.cyletec.map.data.model.BoundingBox
import com.cyletec.map.data.model.SojoPoisQueryResult
import com.cyletec.map.extensions.getBoundingBox
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibePoiType
import com.cyletec.model.domain.routing.PoiRequest
import com.cyletec.model.domain.routing.StopType
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single

import java.util.Locale

class POIRepository(
    private val routingClient: SojoRoutingClient,
    private val mapConfigWrapper: CommonMapConfig,
    private val sojoHereNowMapConfig: SojoHereNowMapConfig,
) {
    /**
     * Stops are always requested; mobility service points are added only when the config allows
     * them at this zoom.
     */
    private fun addPoiTypeParams(
        mapStateAwarePoiRequestBuilder: PoiRequest.Builder,
        zoomLevel: Float,
    ): PoiRequest.Builder =
        mapStateAwarePoiRequestBuilder.apply {
            withPoiTypes(
                when (mapConfigWrapper.shouldShowMobilityServicePoints(zoomLevel)) {
                    true -> listOf(VibePoiType.STOP, VibePoiType.MOBILITY_SERVICE_POINT)
                    false -> listOf(VibePoiType.STOP)
                },
            )
        }

    private fun addStopFiltersParams(
        mapStateAwarePoiRequestBuilder: PoiRequest.Builder,
        zoomLevel: Float,
        mapState: HereNowMapState,
    ): PoiRequest.Builder =
        mapStateAwarePoiRequestBuilder.apply {
            // When there is no zoom config or no icon config for this zoom and state, the builder
            // is returned with no stop-type filter.
            sojoHereNowMapConfig.getZoomConfig(zoomLevel, mapState)?.iconConfig?.let { iconCategoryConfig ->
                when (getFlavor()) {
                    // These flavors filter stop types per mode of transport
                    Flavor.JAPAN,
                    Flavor.SINGAPORE,
                    Flavor.NEWYORKMTA,
                    -> {
                        // Entries without types are dropped, the rest are grouped by mode, and
                        // each group's comma-separated strings are joined and parsed into one set.
                        // For example, two entries for one mode with "a" and "a,b" join to
                        // "a,a,b", giving a set of two types.
                        withMotStopTypes(
                            iconCategoryConfig
                                .filter { it.types != null }
                                .groupBy({ it.mot }, { it.types })
                                .map { iconCategory ->
                                    ModeOfTransport.fromString(iconCategory.key.uppercase(Locale.UK)) to
                                        iconCategory.value
                                        .joinToString(",")
                                        .toStopTypeSet()
                                }.toMap(),
                        )
                    }
                    else -> {
                        // Mode is ignored here: every entry's types are flattened into one list,
                        // so a type named by two entries appears twice.
                        withStopTypesForAllModeOfTransport(
                            iconCategoryConfig
                                .mapNotNull { it.types?.toStopTypeSet() }
                                .flatten(),
                        )
                    }
                }
            }
        }

    fun getPOIs(
        boundingBox: BoundingBox,
        zoomLevel: Float,
        mapState: HereNowMapState = HereNowMapState.DEFAULT,
    ): Single<SojoPoisQueryResult> {
        val poisQueryRequest =
            createPoisQueryRequest(
                boundingBox,
                zoomLevel,
                mapState,
            )

        // A failed call looks the same as an area with no POIs.
        return routingClient
            .getPois(poisQueryRequest)
            .onErrorReturn { emptyList() }
            .map { SojoPoisQueryResult(it) }
    }

    /**
     * Each part is uppercased and must match a StopType name exactly; spaces or unknown names make
     * valueOf throw IllegalArgumentException.
     */
    private fun String.toStopTypeSet() = this.split(",").map { StopType.valueOf(it.uppercase(Locale.UK)) }.toSet()

    fun createPlatformQueryRequest(parentLocation: LatLng): PoiRequest {
        val requestBuilder = PoiRequest.Builder()
        // The box spans PLATFORM_BOUNDING_BOX_DIAMETER around the location, in whatever unit
        // getBoundingBox uses.
        val boundingBox = parentLocation.getBoundingBox(PLATFORM_BOUNDING_BOX_DIAMETER)
        return requestBuilder
            .inBoundingBox(
                boundingBox.bottomLeft.lat,
                boundingBox.bottomLeft.lng,
                boundingBox.topRight.lat,
                boundingBox.topRight.lng,
            ).addPoiTypeFilter(VibePoiType.STOP)
            .withStopTypesForAllModeOfTransport(listOf(StopType.PLATFORM))
            .build()
    }

    fun createPoisQueryRequest(
        boundingBox: BoundingBox,
        zoomLevel: Float,
        mapState: HereNowMapState,
    ): PoiRequest {
        val mapStateAwarePoiRequestBuilder =
            PoiRequest.Builder()
                .inBoundingBox(
                    boundingBox.bottomLeft.lat,
                    boundingBox.bottomLeft.lng,
                    boundingBox.topRight.lat,
                    boundingBox.topRight.lng,
                ).let {
                    // Both helpers change the same builder through apply, so stop filters and POI
                    // types end up in one request.
                    val requestBuilderWithStopFilters = addStopFiltersParams(it, zoomLevel, mapState)
                    addPoiTypeParams(requestBuilderWithStopFilters, zoomLevel)
                }

        return mapStateAwarePoiRequestBuilder.build()
    }

    fun getPlatformStops(parentLocation: LatLng): Single<List<Stop>> {
        val platformsQueryRequest =
            createPlatformQueryRequest(
                parentLocation,
            )

        return routingClient
            .getPois(platformsQueryRequest)
            .onErrorReturn { emptyList() }
            .map { SojoPoisQueryResult(it).stopList }
    }

    companion object {
        /**
         * Diameter passed to getBoundingBox for platform queries.
         */
        const val PLATFORM_BOUNDING_BOX_DIAMETER = 500
    }
}
