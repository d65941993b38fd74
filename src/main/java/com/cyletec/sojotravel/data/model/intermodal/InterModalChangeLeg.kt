/*
 * Holds a map location as a LatLng as one kind of InterModalLeg.
 */
package com.cyletec.sojotravel.data.model.intermodal

import com.google.android.gms.maps.model.LatLng

data class InterModalChangeLeg(val location: LatLng) : InterModalLeg()
