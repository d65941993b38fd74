@file:JvmName("FormatExtKt")

package com.cyletec.utils.extensions.common

// Kotlin forms of the statics of FormatKt.java, each delegating to it.

val Double.formatCoordinate: String
    get() = FormatKt.getFormatCoordinate(this)

fun Float.withDecimalNumber(numberOfDecimal: Int): Float = FormatKt.withDecimalNumber(this, numberOfDecimal)
