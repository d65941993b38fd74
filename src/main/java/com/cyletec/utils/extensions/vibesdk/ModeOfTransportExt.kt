@file:JvmName("ModeOfTransportExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.ModeOfTransport

// Kotlin forms (extension properties and functions) of the statics of ModeOfTransportKt.java, each
// delegating to it.

val ModeOfTransport.motName
    get() = ModeOfTransportKt.getMotName(this)

@JvmName("getMotNameOf")
fun ModeOfTransport.getMotName() = ModeOfTransportKt.getMotName(this)

val ModeOfTransport.shortPlatformDescriptor
    get() = ModeOfTransportKt.getShortPlatformDescriptor(this)

@JvmName("getShortPlatformDescriptorOf")
fun ModeOfTransport.getShortPlatformDescriptor() = ModeOfTransportKt.getShortPlatformDescriptor(this)
