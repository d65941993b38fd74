@file:JvmName("CoreInjectorFunFacade")

package com.cyletec.core.dagger

import com.cyletec.core.Core

// Kotlin callers that name the getter of CoreInjectorKt as a function reach it through this, delegating in one line.

fun getCore(): Core = CoreInjectorKt.getCore()
