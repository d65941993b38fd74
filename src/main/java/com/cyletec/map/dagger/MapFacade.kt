@file:JvmName("MapFacadeKt")

package com.cyletec.map.dagger

// Kotlin form of MapKt's static accessor, delegating to it.

val mapComponent: MapComponent get() = MapKt.getMapComponent()
