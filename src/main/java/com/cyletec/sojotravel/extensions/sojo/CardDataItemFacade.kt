@file:JvmName("CardDataItemFacade")

package com.cyletec.sojotravel.extensions.sojo

import com.cyletec.assistance.models.CardDataItem

// Kotlin forms (extension functions) of the statics of CardDateItemKt.java in this package, each delegating to it.

fun CardDataItem.isPrivateLegCard() = CardDateItemKt.isPrivateLegCard(this)
