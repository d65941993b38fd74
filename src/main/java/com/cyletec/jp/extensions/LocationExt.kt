@file:JvmName("LocationExtKt")

package com.cyletec.jp.extensions

import com.cyletec.jp.data.model.Location

// Kotlin forms of the statics of LocationKt.java that Kotlin callers import, each delegating to it.

val android.location.Location.jpLocation
    get() = LocationKt.getJpLocation(this)
