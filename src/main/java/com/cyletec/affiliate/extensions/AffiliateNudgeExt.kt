/*
 * Gives Kotlin callers receiver-style access to the helpers of AffiliateNudgeKt. Receivers and
 * arguments are forwarded unchanged, so results, nulls and exceptions are those of
 * AffiliateNudgeKt. The JvmName annotation fixes the class that Java code sees for these functions
 * as AffiliateNudgeExtKt.
 */
@file:JvmName("AffiliateNudgeExtKt")

package com.cyletec.affiliate.extensions

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import com.cyletec.core.vibeclient.agent.model.AffiliateFeedItem
import com.cyletec.core.vibeclient.agent.model.AffiliateItem
import com.cyletec.core.vibeclient.agent.model.AffiliateModal
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity
import com.cyletec.model.domain.profile.Community
import com.cyletec.model.domain.profile.SubscriptionStatus

// Kotlin forms (extension and top-level) of the statics of AffiliateNudgeKt.java, each delegating to it.

fun AffiliateNudgeCommunity.getAffiliateBrandImageUrl(): String = AffiliateNudgeKt.getAffiliateBrandImageUrl(this)

/**
 * A plain function rather than an extension, since Context is only an argument here.
 */
fun buildBubbleAffiliateNudgeDrawable(context: Context): ShapeDrawable = AffiliateNudgeKt.buildBubbleAffiliateNudgeDrawable(context)

fun AffiliateFeedItem.toAffiliateModal(): AffiliateModal? = AffiliateNudgeKt.toAffiliateModal(this)

fun AffiliateItem.getCommunityId(): String? = AffiliateNudgeKt.getCommunityId(this)

fun AffiliateFeedItem.isExpired(): Boolean = AffiliateNudgeKt.isExpired(this)

/**
 * communityId is passed on even when null; what a null or unknown id yields is decided by
 * AffiliateNudgeKt.
 */
fun List<Community>.getSubscriptionStatusOfCommunity(communityId: String?): SubscriptionStatus =
    AffiliateNudgeKt.getSubscriptionStatusOfCommunity(this, communityId)

fun Community.toAffiliateNudgeCommunity(): AffiliateNudgeCommunity? = AffiliateNudgeKt.toAffiliateNudgeCommunity(this)
