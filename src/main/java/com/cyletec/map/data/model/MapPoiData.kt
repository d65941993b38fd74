/*
 * One departure or arrival station marker of a leg, carrying the leg's id, mode, platform and
 * first or last flags.
 */
package com.cyletec.map.data.model

import com.cyletec.model.domain.ModeOfTransport
import com.google.android.gms.maps.model.LatLng

data class MapPoiData(
  val refLegId: String,
  val isFirstDepartureStation: Boolean,
  val isLastArrivalStation: Boolean,
  val location: LatLng,
  val name: String,
  val stationType: StationType,
  val mode: ModeOfTransport,
  val platform: String?
)
