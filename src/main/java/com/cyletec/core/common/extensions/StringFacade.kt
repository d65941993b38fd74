@file:JvmName("StringFacade")

package com.cyletec.core.common.extensions


// Kotlin callers reach the statics of the decompiled StringKt through these, each delegating in one line.

val String.toAndroidStringFormat get() = StringKt.getToAndroidStringFormat(this)
