@file:JvmName("ExtensionsExtKt")

package com.cyletec.utils.extensions.common

// Kotlin forms of the statics of ExtensionsKt.java, each delegating to it.

fun Boolean.toVisibility(): Int = ExtensionsKt.toVisibility(this)

fun Int.isNearWhiteColor(): Boolean = ExtensionsKt.isNearWhiteColor(this)

fun Long.simpleTimeWithTimeZone(): String = ExtensionsKt.simpleTimeWithTimeZone(this)
