/*
 * Pairs an optional coordinate and ID with a type that defaults to UNKNOWN.
 */
package com.cyletec.map.data.model

import com.google.android.gms.maps.model.LatLng

data class WalkingTarget(
    val targetLatLng: LatLng?,
    val targetID: String?,
    val targetType: WalkingTargetType = WalkingTargetType.UNKNOWN,
)
