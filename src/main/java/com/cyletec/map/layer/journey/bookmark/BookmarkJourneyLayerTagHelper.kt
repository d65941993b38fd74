package com.cyletec.map.layer.journey.bookmark

import com.cyletec.map.data.model.MapLegData
import com.cyletec.map.data.model.MapPoiData
import com.cyletec.map.data.model.StationType
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.model.domain.journey.VibePoi
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline

/**
 * Provides tools for tagging markers and polylines
 * in the journey map.
 * Every tag
 * contains [TAG_PREFIX].
 * Tags start with [TAG_PREFIX][SEPARATOR][REF_LEG_ID][SEPARATOR][IDENTIFIER]
 */
class BookmarkJourneyLayerTagHelper {

    /**
     * Example: "journey_map_element_tag%L7%ROUTE" splits to [prefix, "L7", "ROUTE"]. A leg id
     * containing SEPARATOR would shift every later index.
     */
    private fun extractLegIdFromTag(tag: String): String? = tag.split(SEPARATOR).getOrNull(INDEX_LEG_ID)

    /**
     * getOrNull gives null for tags with too few segments, but valueOf throws
     * IllegalArgumentException for a segment that is not an Identifier name.
     */
    private fun extractIdentifierFromTag(tag: String): Identifier? =
        tag.split(SEPARATOR).getOrNull(INDEX_IDENTIFIER)?.let { Identifier.valueOf(it) }

    /**
     * Index 3 holds a StationType only in station marker tags; intermediate station tags hold a
     * source id there, which gives null.
     */
    private fun extractStationTypeFromTag(tag: String): StationType? =
        tag.split(SEPARATOR).getOrNull(INDEX_STATION_TYPE)?.let { segment -> StationType.values().find { it.name == segment } }

    /**
     * Looks up markers from the map matching the provided [Identifier].
     * Retrieval is performed using tag comparison
     */
    private fun lookUpMarkers(legId: String? = null, identifier: Identifier?, fromBag: List<BaseMarker>) =
        fromBag.filter { marker ->
            val tag = marker.tag as String
            // A null legId matches any leg, while the identifier must match exactly. The tag cast
            // throws ClassCastException for a marker whose tag is null or not a String.
            val extractedLegId = extractLegIdFromTag(tag)
            val extractedIdentifier = extractIdentifierFromTag(tag)
            (legId == null || legId == extractedLegId) && identifier == extractedIdentifier
        }

    /**
     * Looks up markers from the map matching the provided [Identifier].
     * Retrieval is performed using tag comparison
     */
    fun lookUpMarker(legId: String, identifier: Identifier, fromBag: List<BaseMarker>) =
        lookUpMarkers(legId, identifier, fromBag).firstOrNull()

    /**
     * Looks up a route from the map matching the provided leg id.
     * Retrieval is performed using tag comparison
     */
    fun lookUpRoute(legId: String, fromBag: List<Polyline>) =
        fromBag.find {
            // Only tags whose identifier segment is ROUTE match; returns the first such polyline
            // or null.
            val tag = it.tag as String
            val extractedLegId = extractLegIdFromTag(tag)
            val extractedIdentifier = extractIdentifierFromTag(tag)
            legId == extractedLegId && extractedIdentifier == Identifier.ROUTE
        }

    /**
     * Leg, identifier and station type are all parsed for each tag before any comparison; a tag
     * without a station type at index 3 does not match.
     */
    fun lookUpStationMarker(legId: String, identifier: Identifier, stationType: StationType, fromBag: List<BaseMarker>) =
        fromBag.find {
            val tag = it.tag as String
            val extractedLegId = extractLegIdFromTag(tag)
            val extractedIdentifier = extractIdentifierFromTag(tag)
            val extractedType = extractStationTypeFromTag(tag)
            legId == extractedLegId && identifier == extractedIdentifier && extractedType == stationType
        }

    /**
     * Same matching as lookUpStationMarker, over Google Maps markers instead of BaseMarker.
     */
    fun lookUpStationMarker_2(legId: String, identifier: Identifier, stationType: StationType, fromBag: List<Marker>) =
        fromBag.find {
            val tag = it.tag as String
            val extractedLegId = extractLegIdFromTag(tag)
            val extractedIdentifier = extractIdentifierFromTag(tag)
            val extractedType = extractStationTypeFromTag(tag)
            legId == extractedLegId && identifier == extractedIdentifier && extractedType == stationType
        }

    /**
     * Generates a tag for a marker elements. The tag will contain necessary information about the marker.
     */
    fun generateMarkerTag(legData: MapLegData, identifier: Identifier): String =
        "$TAG_PREFIX$SEPARATOR${legData.legId}$SEPARATOR$identifier"

    /**
     * Adds the station type as a fourth segment, e.g.
     * "journey_map_element_tag%L7%<identifier>%<stationType>".
     */
    fun generateStationMarkerTag(poiData: MapPoiData, identifier: Identifier): String =
        "$TAG_PREFIX$SEPARATOR${poiData.refLegId}$SEPARATOR$identifier$SEPARATOR${poiData.stationType}"

    fun generateDynamicWalkingRouteTag(legId: String) =
        "$TAG_PREFIX$SEPARATOR$legId$SEPARATOR${Identifier.DYNAMIC_WALKING_ROUTE}"

    /**
     * The source id sits at index 3; the name and icon tags differ only in the identifier segment.
     */
    fun generateIntermediateStationNameTag(legData: MapLegData, vibePoi: VibePoi) =
        "$TAG_PREFIX$SEPARATOR${legData.legId}$SEPARATOR" +
            "${Identifier.INTERMEDIATE_STATION_NAME}$SEPARATOR${vibePoi.sourceId}"

    fun generateIntermediateStationTag(legData: MapLegData, vibePoi: VibePoi) =
        "$TAG_PREFIX$SEPARATOR${legData.legId}$SEPARATOR" +
            "${Identifier.INTERMEDIATE_STATION_ICON}$SEPARATOR${vibePoi.sourceId}"

    /**
     * Generates a tag for a route elements. The tag will contain necessary information about the route.
     */
    fun generateRouteTag(legData: MapLegData) = "$TAG_PREFIX$SEPARATOR${legData.legId}$SEPARATOR${Identifier.ROUTE}"

    companion object {
        /**
         * Every tag starts with this prefix
         */
        private const val TAG_PREFIX = "journey_map_element_tag"

        /**
         * The delimiter to construct and parse tags of markers from journey map
         */
        private const val SEPARATOR = "%"

        /**
         * On the index 1 there is the leg identifier according to
         * [SEPARATOR], [TAG_PREFIX][SEPARATOR][REF_LEG_ID][SEPARATOR][IDENTIFIER]
         */
        private const val INDEX_LEG_ID = 1

        /**
         * On the index 2 there is an [Identifier] according to
         * [SEPARATOR], [TAG_PREFIX][SEPARATOR][REF_LEG_ID][SEPARATOR][IDENTIFIER]
         */
        private const val INDEX_IDENTIFIER = 2

        /**
         * On the index 3 of station marker tags there is a [StationType] according to
         * [SEPARATOR], [TAG_PREFIX][SEPARATOR][REF_LEG_ID][SEPARATOR][IDENTIFIER][SEPARATOR][STATION_TYPE]
         */
        private const val INDEX_STATION_TYPE = 3
    }
}
