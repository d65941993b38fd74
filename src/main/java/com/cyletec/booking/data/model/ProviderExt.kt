@file:JvmName("ProviderExtKt")

package com.cyletec.booking.data.model

// Kotlin form (extension) of the static of ProviderKt.java, delegating to it.

fun String?.isSupportedProvider(): Boolean = ProviderKt.isSupportedProvider(this)
