@file:JvmName("MOTIconFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.ModeOfTransport

// Kotlin callers reach the statics of the decompiled MOTIconKt through these, each delegating in one line.

fun getDelayServiceIconByFlavour() = MOTIconKt.getDelayServiceIconByFlavour()
fun getDisruptionServiceIconByFlavour() = MOTIconKt.getDisruptionServiceIconByFlavour()
val ModeOfTransport.icon18 get() = MOTIconKt.getIcon18(this)
@JvmName("getIcon20Of")
fun ModeOfTransport.getIcon20() = MOTIconKt.getIcon20(this)
fun ModeOfTransport.getIcon26() = MOTIconKt.getIcon26(this)
fun ModeOfTransport.getProfileTimelineIcon() = MOTIconKt.getProfileTimelineIcon(this)
fun getTransitLegIconMarker20(receiver: ModeOfTransport) = MOTIconKt.getTransitLegIconMarker20(receiver)
val ModeOfTransport.icon20 get() = MOTIconKt.getIcon20(this)
