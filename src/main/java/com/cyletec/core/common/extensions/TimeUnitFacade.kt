@file:JvmName("TimeUnitFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.mobility.TimeUnit

// Kotlin callers reach the statics of the decompiled TimeUnitKt through these, each delegating in one line.

val TimeUnit.text get() = TimeUnitKt.getText(this)
val TimeUnit.toSingular get() = TimeUnitKt.getToSingular(this)
