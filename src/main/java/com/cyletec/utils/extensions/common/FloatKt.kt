/*
 * Builds a descending list of floats, rounding each step to a number of decimals and always ending
 * on the target.
 */
@file:JvmName("FloatKt")

package com.cyletec.utils.extensions.common

fun Float.downTo(to: Float, step: Float, decimalPlaces: Int = 2): List<Float> {
    if (to > this) {
        throw IllegalArgumentException("Target must be greater than from value")
    }
    if (step <= 0) {
        throw IllegalArgumentException("Step must be positive value")
    }
    val listOfFloats = mutableListOf(this)
    while (true) {
        // E.g. 1.0 downTo 0.5 by 0.2 gives 1.0, 0.8, 0.6, 0.5; when start equals the target, the
        // list holds that value twice.
        val value = (listOfFloats.last() - step).floor(decimalPlaces)
        if (value > to) {
            listOfFloats.add(value)
        } else {
            listOfFloats.add(to)
            break
        }
    }
    return listOfFloats
}

// Rounds to the given number of decimals; keeps the value if the formatted text can't be parsed back
private fun Float.floor(digits: Int): Float {
    val numberFormat = "%." + digits + "f"
    val result: Float
    result = try {
        String.format(numberFormat, this).toFloat()
    } catch (e: Exception) {
        this
    }
    return result
}
