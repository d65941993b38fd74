@file:JvmName("StationTileExtKt")

package com.cyletec.jp.data.model

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.model.domain.ModeOfTransport

// Kotlin forms of the statics of StationTileKt.java that Kotlin callers import, each delegating to it.

fun StationTile.requestPoi() = StationTileKt.requestPoi(this)
