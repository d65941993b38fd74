@file:JvmName("TileViewExtKt")

package com.cyletec.jp.extensions

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.views.tiles.base.TileView

// Kotlin forms of the statics of TileViewKt.java that Kotlin callers import, each delegating to it.

fun TileView.requestPoi() = TileViewKt.requestPoi(this)
