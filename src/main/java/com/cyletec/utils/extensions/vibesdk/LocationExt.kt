@file:JvmName("LocationExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.Location

// Kotlin forms (extension properties and functions) of the statics of LocationKt.java, each
// delegating to it.

fun Location.toLatLng() = LocationKt.toLatLng(this)
