@file:JvmName("PoiExtKt")

package com.cyletec.jp.extensions

import com.cyletec.jp.data.model.Location
import com.cyletec.jp.data.model.StationTile
import com.cyletec.model.domain.Coordinate
import com.cyletec.model.domain.sidekick.Poi

// Kotlin forms of the statics of PoiKt.java that Kotlin callers import, each delegating to it.

fun Poi.toStationTile() = PoiKt.toStationTile(this)
