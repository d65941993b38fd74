/*
 * Describes a leg for comparison by mode, departure and arrival source ids, coordinates and a date
 * kind, built from a VibeLeg through the secondary constructor; equality and hashing skip the
 * coordinates.
 */
package com.cyletec.core.vibeclient.sojorouting.model

import com.cyletec.model.domain.Coordinate
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeLeg
import java.util.Objects

/**
 * Represents a VibeLeg from the perspective of journey.
 */
internal data class LegVector(
    val mode: ModeOfTransport,
    val depSourceId: String,
    val depCoordinate: Coordinate,
    val arrSourceId: String,
    val arrCoordinate: Coordinate,
    val dateType: DateType
) {
    sealed class DateType {
        object Now : DateType()
        data class AnyDate(val anyTimeStamp: Long) : DateType()

        /**
         * Now reads the clock on every call, so two calls can return different values, while
         * AnyDate always returns its stored stamp.
         */
        fun getTimeStamp(): Long {
            return when (this) {
                is AnyDate -> anyTimeStamp
                is Now -> System.currentTimeMillis()
            }
        }
    }

    constructor(leg: VibeLeg, dateType: DateType) : this(
        mode = leg.transitMode,
        depSourceId = leg.departurePoi.sourceId,
        depCoordinate = leg.departurePoi.coordinate,
        arrSourceId = leg.arrivalPoi.sourceId,
        arrCoordinate = leg.arrivalPoi.coordinate,
        dateType = dateType
    )

    // Coordinates are not part of the comparison.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegVector) return false

        // Example: two legs with the same mode, ids and date kind but coordinates a metre apart
        // are equal here.
        return mode == other.mode &&
            depSourceId == other.depSourceId &&
            arrSourceId == other.arrSourceId &&
            dateType == other.dateType
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal vectors get equal hashes.
        return Objects.hash(mode, depSourceId, arrSourceId, dateType)
    }
}
