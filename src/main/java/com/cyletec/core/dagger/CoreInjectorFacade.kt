@file:JvmName("CoreInjectorFacade")

package com.cyletec.core.dagger

import com.cyletec.core.Core

// Kotlin callers reach the static of the decompiled CoreInjectorKt through this, delegating in one line.

val core: Core get() = CoreInjectorKt.getCore()
