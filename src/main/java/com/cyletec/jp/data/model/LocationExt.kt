@file:JvmName("LocationExtKt")

package com.cyletec.jp.data.model

import com.google.android.gms.maps.model.LatLng

// Kotlin forms of the statics of LocationKt.java that Kotlin callers import, each delegating to it.

val Location.latlng
    get() = LocationKt.getLatlng(this)
