@file:JvmName("MathExtKt")

package com.cyletec.utils.extensions.common

// Kotlin forms of the statics of MathKt.java, each delegating to it.

fun Long.roundUpAndToMinute(): Long = MathKt.roundUpAndToMinute(this)

@JvmName("roundUpAndToMinuteOf")
fun roundUpAndToMinute(zeroSeconds: Long): Long = MathKt.roundUpAndToMinute(zeroSeconds)

fun limitIn(range: Int, bounds: IntRange): Int = MathKt.limitIn(range, bounds)

fun inRangeL(range: Int, bounds: IntRange): Boolean = MathKt.inRangeL(range, bounds)

fun Double.round(fractionDigits: Int): Double = MathKt.round(this, fractionDigits)
