/*
 * Wraps one journey leg for drawing on a map: it decodes the leg's polyline into points and
 * derives from them the bounds, the departure and arrival markers and the intermediate stops.
 * Neighbouring legs are linked afterwards through the mutable nextLeg and prevLeg fields, which
 * the platform, walking-destination and walkingLegData getters read on every call. Because those
 * links are still null while init runs, the markers take platforms only from the leg's own transit
 * details. Equality and hashing use only constructor values.
 */
package com.cyletec.map.data.model

import com.cyletec.map.extensions.toBoundingBox
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.rokas.api.data.EntryExit
import com.cyletec.utils.extensions.common.distance
import com.cyletec.utils.extensions.common.getMiddlePoint
import com.cyletec.utils.extensions.vibesdk.getDuration
import com.cyletec.utils.extensions.vibesdk.getDurationPlanned
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.cyletec.utils.extensions.vibesdk.getRouteColor
import com.cyletec.utils.extensions.vibesdk.getStraightPolyline
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil

/**
 * When the leg has no encoded polyline, a straight polyline from the leg is used instead.
 */
data class MapLegData(
  val index: Int = -1,
  private val isFirstLeg: Boolean = false,
  private val isLastLeg: Boolean = false,
  val vibeLeg: VibeLeg,
  val polyline: String = vibeLeg.polyline ?: vibeLeg.getStraightPolyline()
) {
  var entryExit: EntryExit? = null
  var nextLeg: MapLegData? = null
  var prevLeg: MapLegData? = null
  val points = PolyUtil.decode(polyline)
  val latLngBounds: LatLngBounds
  val boundingBox: BoundingBox
  val departurePoiData: MapPoiData
  val arrivalPoiData: MapPoiData
  val intermediateStops: List<VibePoi>

  init {
    // Throws IllegalArgumentException when the polyline decodes to no points, so the bounds
    // builder and getCorrectStationPoint always see at least one point during construction.
    require(points.isNotEmpty()) { "The map leg data must have data about polyline" }
    latLngBounds = LatLngBounds.builder().apply { points.forEach(::include) }.build()
    boundingBox = latLngBounds.toBoundingBox()
    // Walking legs keep the stop's own coordinates, while transit markers snap to the nearer end
    // of the drawn route so they sit on the line.
    departurePoiData = vibeLeg.departurePoi.let {
      MapPoiData(
        refLegId = this.legId,
        isFirstDepartureStation = isFirstLeg,
        isLastArrivalStation = false,
        location = if (vibeLeg.isWalkingLeg()) it.getLatLng() else getCorrectStationPoint(it.getLatLng()),
        name = it.name,
        stationType = StationType.DEPARTURE,
        mode = this.mode,
        platform = this.departurePlatform
      )
    }
    arrivalPoiData = vibeLeg.arrivalPoi.let {
      MapPoiData(
        refLegId = this.legId,
        isLastArrivalStation = isLastLeg,
        isFirstDepartureStation = false,
        location = if (vibeLeg.isWalkingLeg()) it.getLatLng() else getCorrectStationPoint(it.getLatLng()),
        name = it.name,
        stationType = StationType.ARRIVAL,
        mode = this.mode,
        platform = this.arrivalPlatform
      )
    }
    // Stops of all sections are collected into one set, so stops shared by sections appear once
    intermediateStops = vibeLeg.transitDetails?.sections?.flatMapTo(hashSetOf()) { section ->
      val stops = mutableSetOf<VibePoi>()
      val departurePoi = section.departurePoi
      val arrivalPoi = section.arrivalPoi
      // Section ends that equal the leg's own departure or arrival are skipped, since those
      // already have markers; for sections A→B and B→C on leg A→C, only B remains.
      if (vibeLeg.departurePoi != departurePoi) stops += departurePoi
      if (vibeLeg.arrivalPoi != arrivalPoi) stops += arrivalPoi
      stops
    }?.toList().orEmpty()
  }

  /**
   * Returns whichever polyline end is nearer to the point, and ties go to the last point.
   */
  private fun getCorrectStationPoint(point: LatLng): LatLng {
    val first = points.firstOrNull()
    val last = points.lastOrNull()
    return if (first != null && last != null) {
      val distanceToFirst = point.distance(first)
      val distanceToLast = point.distance(last)
      if (distanceToFirst < distanceToLast) first else last
    } else {
      point
    }
  }

  val mode: ModeOfTransport
    get() = vibeLeg.transitMode
  val durationPlanned: Long
    get() = vibeLeg.getDurationPlanned()
  val duration: Long
    get() = vibeLeg.getDuration()
  val routeColor: Int?
    get() = vibeLeg.getRouteColor()
  val legId: String
    get() = vibeLeg.id
  val arrivalTime: Long
    get() = vibeLeg.arrivalTimestamp
  val middlePointOnRoute: LatLng
    get() = points.getMiddlePoint()!!
  val walkingLegDestination: LatLng
    get() = when {
      // A transit leg returns its own departure location instead.
      isWalkingLeg() -> nextLeg?.departurePoiData?.location ?: arrivalPoiData.location // Last leg next->destination, other leg destination = intermediate station
      else -> departurePoiData.location
    }

  /**
   * A walking leg that follows a transit leg reuses that leg's arrival platform, so the walk's
   * start marker shows where the rider alights.
   */
  val departurePlatform: String?
    get() = if (isWalkingLeg() && prevLeg?.isWalkingLeg() == false) prevLeg?.arrivalPlatform else vibeLeg.transitDetails?.departurePlatform
  val arrivalPlatform: String?
    get() = if (isWalkingLeg() && nextLeg?.isWalkingLeg() == false) nextLeg?.departurePlatform else vibeLeg.transitDetails?.arrivalPlatform

  val isFirstWalkingLeg: Boolean
    get() = isWalkingLeg() && isFirstLeg
  val isLastWalkingLeg: Boolean
    get() = isWalkingLeg() && isLastLeg
  /**
   * A leg that is both first and last is not a mid walking leg.
   */
  val isMidWalkingLeg: Boolean
    get() = isWalkingLeg() && isFirstLeg.not() && isLastLeg.not()
  fun isWalkingLeg(): Boolean = vibeLeg.isWalkingLeg()
  /**
   * With no marker, returns this leg if it is walking; a departure marker returns the previous
   * walking leg; any other marker returns the next walking leg.
   */
  fun walkingLegData(data: MapPoiData? = null): MapLegData? {
    return when {
      data == null -> this.takeIf { this.isWalkingLeg() }
      data == this.departurePoiData -> this.prevLeg?.takeIf { it.isWalkingLeg() }
      else -> this.nextLeg?.takeIf { it.isWalkingLeg() }
    }
  }


  /**
   * Link fields and entryExit are ignored, so legs with different neighbours can still be equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is MapLegData) {
      if (index != other.index) return false
      if (isFirstLeg != other.isFirstLeg) return false
      if (isLastLeg != other.isLastLeg) return false
      if (vibeLeg != other.vibeLeg) return false
      if (polyline != other.polyline) return false
      return true
    }
    return false
  }

  override fun hashCode(): Int {
    // Combines the same fields as equals with a multiplier of 31, keeping equal objects' hashes
    // equal.
    var result = index.hashCode()
    result = 31 * result + (if (isFirstLeg) 1 else 0)
    result = 31 * result + (if (isLastLeg) 1 else 0)
    result = 31 * result + vibeLeg.hashCode()
    result = 31 * result + polyline.hashCode()
    return result
  }


}
