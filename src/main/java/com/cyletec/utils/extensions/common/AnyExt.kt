@file:JvmName("AnyExtKt")

package com.cyletec.utils.extensions.common

// Kotlin form of the static toJson of AnyKt.java, delegating to it.

fun <T> T.toJson(): String = AnyKt.toJson(this)
