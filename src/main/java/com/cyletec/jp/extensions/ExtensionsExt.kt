@file:JvmName("ExtensionsExtKt")

package com.cyletec.jp.extensions

import com.cyletec.jp.data.model.Location

// Kotlin forms of the statics of ExtensionsKt.java that Kotlin callers import, each delegating to it.

fun String.clone() = ExtensionsKt.clone(this)

fun String.toPictureName() = ExtensionsKt.toPictureName(this)
