@file:JvmName("DisruptionsNotificationStateFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.disruptions.DisruptionsNotificationState

// Kotlin callers reach the statics of the decompiled DisruptionsNotificationStateKt through these, each delegating in one line.

val DisruptionsNotificationState.isUnMuted get() = DisruptionsNotificationStateKt.isUnMuted(this)
