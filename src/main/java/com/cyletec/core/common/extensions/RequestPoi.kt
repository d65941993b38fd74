/*
 * Converts a RequestPoi to a RouteRequestPoi through its builder: the source id is copied only on
 * request and when non-blank, coordinates only when both latitude and longitude are present, and
 * the name always.
 */
package com.cyletec.core.common.extensions

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.model.domain.routing.RouteRequestPoi

fun RequestPoi.asRouteRequestPoi(withId: Boolean = false): RouteRequestPoi =
    RouteRequestPoi.Builder()
        .apply {
            if (withId && !this@asRouteRequestPoi.sourceId.isNullOrBlank()) {
                withId(this@asRouteRequestPoi.sourceId)
            }

            this@asRouteRequestPoi.latitude
                ?.let { latitude ->
                    this@asRouteRequestPoi.longitude
                        ?.let { longitude ->
                            withCoordinates(latitude, longitude)
                        }
                }

            withName(this@asRouteRequestPoi.name)
        }
        .build()
