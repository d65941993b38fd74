/*
 * Start and end points of a walking route to look up.
 */
package com.cyletec.map.data.model

import com.google.android.gms.maps.model.LatLng

data class WalkingDirectionRequest(val startLocation: LatLng, val endLocation: LatLng)
