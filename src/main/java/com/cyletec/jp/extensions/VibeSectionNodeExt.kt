@file:JvmName("VibeSectionNodeExtKt")

package com.cyletec.jp.extensions

import com.cyletec.jp.views.journey.VibeSectionNode

// Kotlin forms of the statics of VibeSectionNodeKt.java that Kotlin callers import, each delegating to it.

fun VibeSectionNode.getPreviousSectionArrivalTime() = VibeSectionNodeKt.getPreviousSectionArrivalTime(this)

fun VibeSectionNode.getPreviousSectionArrivalDelayText() = VibeSectionNodeKt.getPreviousSectionArrivalDelayText(this)
