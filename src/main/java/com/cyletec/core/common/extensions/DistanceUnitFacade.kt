@file:JvmName("DistanceUnitFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.mobility.DistanceUnit

// Kotlin callers reach the statics of the decompiled DistanceUnitKt through these, each delegating in one line.

val DistanceUnit.toSingular get() = DistanceUnitKt.getToSingular(this)
