/*
 * Accumulates routing options through chained setters and turns them into a RoutingRequest in
 * build(), which hands each set value to RoutingRequest.Builder and skips options still null.
 * build() reads isIgnoreSourceId from the core config on every call, so the same builder can yield
 * different requests if that setting changes. clone() gives an independent copy, letting a caller
 * branch one base configuration into several requests.
 */
package com.cyletec.core.vibeclient.sojorouting.api

import com.cyletec.core.common.extensions.asRouteRequestPoi
import com.cyletec.core.dagger.getCore
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.model.domain.routing.RoutingRequestTransportMode

class SojoRoutingRequestBuilder(
    private val from: RequestPoi,
    private val to: RequestPoi,
    private val via: RequestPoi? = null
) : Cloneable {

    /**
     * Declared var only so clone() can swap in a fresh copy; setters append to it and nothing
     * removes entries, so repeated addTransportModes calls accumulate, duplicates included, while
     * the mobilityServices set drops repeats.
     */
    private var transportMode = mutableListOf<RoutingRequestTransportMode>()
    /**
     * Null means never set; build() then omits the matching call on RoutingRequest.Builder,
     * leaving that builder's own default in place.
     */
    private var interModal: Boolean? = null
    private var legReplacement: Boolean? = null
    private var departAfter: Long? = null
    private var arriveBy: Long? = null
    private var limit: Int? = null
    private var directOnly: Boolean = false
    private var forceDirectOnly: Boolean = false
    private var isAccessibilityMode: Boolean = false
    private var excludeCancelled: Boolean = false
    private var transitMode: ModeOfTransport? = null
    private var forceIncludeFromPoiSourceId = false;
    private var forceIncludeToPoiSourceId = false;
    private var forceIncludeViaPoiSourceId = false;
    private var isAutoAddingTime = true;
    private var mobilityServices: MutableSet<String> = HashSet()


    /**
     * Offset applied to both time bounds: with auto adding on, a departAfter of 1_000_000 is sent
     * as 1_060_000 and an arriveBy of 1_000_000 as 940_000, narrowing the window by 60 000 on each
     * side.
     */
    private fun addingTime(): Int {
        return if (isAutoAddingTime) DURATION_JOURNEY_REQUEST else 0
    }

    fun addMobilityServices(mobilityServices: Collection<String>): SojoRoutingRequestBuilder {
        this.mobilityServices.addAll(mobilityServices)
        return this
    }

    fun addTransportModes(modes: Collection<RoutingRequestTransportMode>) = apply {
        this.transportMode.addAll(modes)
    }

    fun arriveBy(arriveBy: Long?) = apply {
        this.arriveBy = arriveBy
    }

    fun build(): RoutingRequest {
        // With isIgnoreSourceId false, all three points carry their source id; with it true, only
        // the points whose forceInclude flag was set do.
        val forceIncludeTellAPoiId = !(getCore().config.isIgnoreSourceId) || forceIncludeToPoiSourceId
        val forceIncludeFromAPoiId = !(getCore().config.isIgnoreSourceId) || forceIncludeFromPoiSourceId
        val forceIncludeViaAPoiId = !(getCore().config.isIgnoreSourceId) || forceIncludeViaPoiSourceId
        // Parsed as (!isIgnoreSourceId && directOnly) || forceDirectOnly, so forceDirectOnly()
        // always applies while directOnly() is dropped when source ids are ignored; this local
        // shadows the field of the same name.
        val forceDirectOnly = !getCore().config.isIgnoreSourceId && directOnly || forceDirectOnly

        val routeRequestBuilder = RoutingRequest.Builder(from.asRouteRequestPoi(forceIncludeFromAPoiId), to.asRouteRequestPoi(forceIncludeTellAPoiId))
            .directOnly(forceDirectOnly)
            .excludeCancelled(excludeCancelled)
            .withWheelChairAccessibility(isAccessibilityMode)
        via?.let {
            routeRequestBuilder.setVia(it.asRouteRequestPoi(forceIncludeViaAPoiId))
        }
        arriveBy?.let {
            routeRequestBuilder.arriveBy(it - addingTime())
        }
        departAfter?.let {
            routeRequestBuilder.departAfter(it + addingTime())
        }
        limit?.let {
            routeRequestBuilder.limitResults(it)
        }
        transitMode?.let {
            routeRequestBuilder.addMode(it)
        }
        // Passed on every build, even when the set is empty, unlike the nullable options around
        // it.
        routeRequestBuilder.addMobilityServices(mobilityServices)
        legReplacement?.let {
            routeRequestBuilder.legReplacement(it)
        }

        routeRequestBuilder.addTransportModes(transportMode)
        interModal?.let {
            routeRequestBuilder.interModal(it)
        }

        return routeRequestBuilder.build()
    }

    public override fun clone(): SojoRoutingRequestBuilder {
        // super.clone() is shallow, so without these fresh collections the copy and the original
        // would share one list and one set, and additions to either would show up in both; the
        // request points from, to and via stay shared.
        return (super.clone() as SojoRoutingRequestBuilder).also {
            it.transportMode = mutableListOf<RoutingRequestTransportMode>().apply {
                addAll(this@SojoRoutingRequestBuilder.transportMode)
            }
            it.mobilityServices = HashSet<String>().apply {
                addAll(mobilityServices)
            }
        }
    }

    fun departAfter(departAfter: Long?) = apply {
        this.departAfter = departAfter
    }

    fun directOnly() = apply {
        this.directOnly = true
    }

    fun excludeCancelled() = apply {
        this.excludeCancelled = true
    }

    fun forceDirectOnly() = apply {
        this.forceDirectOnly = true
    }

    fun forceIncludeFromPoiSourceId() = apply {
        forceIncludeFromPoiSourceId = true;
    }

    fun forceIncludeToPoiSourceId() = apply {
        forceIncludeToPoiSourceId = true;
    }

    fun forceIncludeViaPoiSourceId() = apply {
        forceIncludeViaPoiSourceId = true;
    }

    fun interModal(interModal: Boolean) = apply {
        this.interModal = interModal
    }

    fun legReplacement(legReplacement: Boolean) = apply {
        this.legReplacement = legReplacement
    }

    fun limit(limit: Int) = apply {
        this.limit = limit
    }

    fun preferredModeOfTransport(transitMode: ModeOfTransport) = apply {
        this.transitMode = transitMode
    }

    fun setAccessibilityMode(isAccessibilityMode: Boolean) = apply {
        this.isAccessibilityMode = isAccessibilityMode
    }

    /**
     * Passing false sends arriveBy and departAfter exactly as given, with no offset added or
     * subtracted.
     */
    fun setAutoAddingTime(isAutoAddingTime: Boolean) = apply {
        this.isAutoAddingTime = isAutoAddingTime
    }

    companion object {

        // +1 Minute
        private const val DURATION_JOURNEY_REQUEST = 60 * 1000

        /**
         * Creates routing request builder with request locations from source, destination and optional via point.
         *
         * @param from source point.
         * @param to   destination point.
         * @param via  via point.
         * @return builder instance.
         */
        fun builder(from: RequestPoi, to: RequestPoi, via: RequestPoi? = null): SojoRoutingRequestBuilder {
            return SojoRoutingRequestBuilder(from, to, via)
        }
    }
}
