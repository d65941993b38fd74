@file:JvmName("BuildConfigFacade")

package com.cyletec.core.data.config


// Kotlin callers reach the statics of the decompiled BuildConfigKt through these, each delegating in one line.

val buildType get() = BuildConfigKt.getBuildType()
val flavor get() = BuildConfigKt.getFlavor()
@JvmName("getFlavorOf")
fun getFlavor() = BuildConfigKt.getFlavor()
fun isJreFlavor() = BuildConfigKt.isJreFlavor()
fun isJreOrSmrtFlavor() = BuildConfigKt.isJreOrSmrtFlavor()
fun isSmrtFlavor() = BuildConfigKt.isSmrtFlavor()
