@file:JvmName("TransitRouteFacade")

package com.cyletec.core.common.extensions

import com.cyletec.core.vibeclient.route.model.TransitRoute

// Kotlin callers reach the statics of the decompiled TransitRouteKt through these, each delegating in one line.

fun TransitRoute.getCoordinates() = TransitRouteKt.getCoordinates(this)
