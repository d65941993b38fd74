@file:JvmName("ContextFacade")

package com.cyletec.core.common.extensions

import android.content.Context

// Kotlin callers reach the statics of the decompiled ContextKt through these, each delegating in one line.

val Context.allRequirementSmartModeGranted get() = ContextKt.getAllRequirementSmartModeGranted(this)
fun Context.getAllRequirementAuthenticatedModeGranted() = ContextKt.getAllRequirementAuthenticatedModeGranted(this)
@JvmName("getAllRequirementSmartModeGrantedOf")
fun Context.getAllRequirementSmartModeGranted() = ContextKt.getAllRequirementSmartModeGranted(this)
fun Context.getPermissionState() = ContextKt.getPermissionState(this)
fun Context.sendLocationPermissionStateAttributes() = ContextKt.sendLocationPermissionStateAttributes(this)
