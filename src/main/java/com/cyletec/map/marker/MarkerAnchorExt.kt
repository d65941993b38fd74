@file:JvmName("MarkerAnchorExtKt")

package com.cyletec.map.marker

// Kotlin forms of the statics of MarkerAnchorKt.java, each delegating to it.

val BUBBLE_ANCHORS: List<MarkerAnchor> get() = MarkerAnchorKt.getBUBBLE_ANCHORS()

fun randomAnchor(): MarkerAnchor = MarkerAnchorKt.randomAnchor()
