@file:JvmName("AnyExtKt")

package com.cyletec.utils.extensions.common

// Kotlin forms of the static toJson of AnyKt.java, delegating to it.

fun <T> T.toJson(): String = AnyKt.toJson(this)

@JvmName("toJsonOf")
fun <T> toJson(value: T): String = AnyKt.toJson(value)
