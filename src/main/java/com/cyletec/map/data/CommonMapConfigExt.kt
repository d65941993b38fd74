@file:JvmName("CommonMapConfigExtKt")

package com.cyletec.map.data

// Kotlin form of the static of CommonMapConfigKt.java, delegating to it.

val sojoMapConfig: CommonMapConfig get() = CommonMapConfigKt.getSojoMapConfig()
