@file:JvmName("VibePoiExtKt")

package com.cyletec.jp.extensions

import com.cyletec.jp.data.model.Location
import com.cyletec.jp.data.model.StationTile
import com.cyletec.model.domain.journey.VibePoi

// Kotlin forms of the statics of VibePoiKt.java that Kotlin callers import, each delegating to it.

fun VibePoi.toStationTile() = VibePoiKt.toStationTile(this)
