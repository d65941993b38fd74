/*
 * Converts a distance by multiplying it by the rate stored for its source unit.
 */
package com.cyletec.core.data.model.measurement

/**
 * Data class to define rates for unit conversions.
 */
data class DistanceConversion(
    val meterRate: Double,
    val kilometerRate: Double,
    val feetRate: Double,
    val mileRate: Double
) {

    /**
     * For example, with meterRate 0.001, 1500 meters gives 1.5.
     */
    fun fromMeters(value: Double): Double = value * meterRate

    fun fromKilometers(value: Double): Double = value * kilometerRate

    fun fromFeet(value: Double): Double = value * feetRate

    fun fromMiles(value: Double): Double = value * mileRate
}
