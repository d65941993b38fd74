@file:JvmName("NowStateFacade")

package com.cyletec.core.common.extensions

import com.cyletec.core.common.NowState

// Kotlin callers reach the statics of the decompiled NowStateKt through these, each delegating in one line.

fun NowState?.isHereAndNowState() = NowStateKt.isHereAndNowState(this)
fun NowState?.isOnJourneyState() = NowStateKt.isOnJourneyState(this)
