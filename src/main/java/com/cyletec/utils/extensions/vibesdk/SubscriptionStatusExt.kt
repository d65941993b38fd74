@file:JvmName("SubscriptionStatusExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.profile.SubscriptionStatus

// Kotlin forms (extension properties and functions) of the statics of SubscriptionStatusKt.java, each
// delegating to it.

val SubscriptionStatus.isAbleToSubscribe
    get() = SubscriptionStatusKt.isAbleToSubscribe(this)

@JvmName("isAbleToSubscribeOf")
fun SubscriptionStatus.isAbleToSubscribe() = SubscriptionStatusKt.isAbleToSubscribe(this)
