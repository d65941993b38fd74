@file:JvmName("ConstantsFacade")

package com.cyletec.core


// Kotlin callers reach the statics of the decompiled ConstantsKt through these, each delegating in one line.

val DELAY_THRESHOLD get() = ConstantsKt.getDELAY_THRESHOLD()
val GIFT_NUDGE_ENABLED get() = ConstantsKt.getGIFT_NUDGE_ENABLED()
val INTER_MODAL_JOURNEY_ENABLED get() = ConstantsKt.getINTER_MODAL_JOURNEY_ENABLED()
val PROFILE_EXTRA_INFO_ENABLED get() = ConstantsKt.getPROFILE_EXTRA_INFO_ENABLED()
