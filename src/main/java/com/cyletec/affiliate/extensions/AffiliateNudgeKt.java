/*
 * Helpers that turn affiliate feed and profile data into the models used by affiliate nudges.
 * toAffiliateModal picks a feed item's modal from its data map using its first content template,
 * and getCommunityId and isExpired both build on that lookup. Profile communities become
 * AffiliateNudgeCommunity values by parsing their JSON description with Gson, and entries whose
 * description fails to parse are left out of the list. The brand image URL switches between two
 * description backgrounds based on subscription status.
 */
package com.cyletec.affiliate.extensions;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;

import androidx.core.content.ContextCompat;

import com.cyletec.affiliate.R;
import com.cyletec.affiliate.widget.drawable.AffiliateBubbleDrawable;
import com.cyletec.core.vibeclient.agent.model.AffiliateDescription;
import com.cyletec.core.vibeclient.agent.model.AffiliateFeedItem;
import com.cyletec.core.vibeclient.agent.model.AffiliateItem;
import com.cyletec.core.vibeclient.agent.model.AffiliateModal;
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity;
import com.cyletec.model.domain.profile.Community;
import com.cyletec.model.domain.profile.SubscriptionStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AffiliateNudgeKt {
	public static final String getAffiliateBrandImageUrl(AffiliateNudgeCommunity $this$affiliateBrandImageUrl) {
		Intrinsics.checkParameterIsNotNull($this$affiliateBrandImageUrl, "$this$affiliateBrandImageUrl");
		SubscriptionStatus status = $this$affiliateBrandImageUrl.getSubscriptionStatus();
		AffiliateDescription description = $this$affiliateBrandImageUrl.getDescription();
		// Only SUBSCRIBED selects the active background; every other status, including null, falls
		// back to the inactive one.
		return status == SubscriptionStatus.SUBSCRIBED ? description.getActiveBg() : description.getInactiveBg();
	}

	public static final ShapeDrawable buildBubbleAffiliateNudgeDrawable(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		// White is the first colour and desert storm the second, boxed as an Integer for the
		// drawable's constructor.
		return new AffiliateBubbleDrawable(ContextCompat.getColor(context, R.color.colorWhite), Integer.valueOf(ContextCompat.getColor(context, R.color.colorDesertStorm)));
	}

	public static final AffiliateModal toAffiliateModal(AffiliateFeedItem $this$toAffiliateModal) {
		Intrinsics.checkParameterIsNotNull($this$toAffiliateModal, "$this$toAffiliateModal");
		Map<String, AffiliateModal> data = $this$toAffiliateModal.getData();
		// Only the first template counts, and an empty list yields a null key. For example,
		// "promo:v2" gives key "promo", while a template with no ':' is used whole because it is
		// also passed as the fallback.
		String template = CollectionsKt.firstOrNull($this$toAffiliateModal.getContentTemplates());
		// the data key is the template name up to the first ':'
		return data.get(template != null ? StringsKt.substringBefore(template, ":", template) : null);
	}

	public static final String getCommunityId(AffiliateItem $this$communityId) {
		Intrinsics.checkParameterIsNotNull($this$communityId, "$this$communityId");
		// Only the first feed item is consulted, so the result is null when there are no items or
		// when that item has no matching modal.
		AffiliateFeedItem item = CollectionsKt.firstOrNull($this$communityId.getFeedItems());
		if (item != null) {
			AffiliateModal modal = toAffiliateModal(item);
			if (modal != null) {
				return modal.getCommunityId();
			}
		}

		return null;
	}

	public static final boolean isExpired(AffiliateFeedItem $this$isExpired) {
		Intrinsics.checkParameterIsNotNull($this$isExpired, "$this$isExpired");
		long now = System.currentTimeMillis();
		AffiliateModal modal = toAffiliateModal($this$isExpired);
		// expiry is given in minutes
		long expires = modal != null ? modal.getExpires() : 0L;
		// For example, expires 30 gives 1,800,000 ms, so an item updated 2,000,000 ms ago is
		// expired. An elapsed time exactly equal to the limit is not, because the test is strictly
		// greater.
		return now - $this$isExpired.getLastUpdated() > expires * 60 * 1000;
	}

	public static final SubscriptionStatus getSubscriptionStatusOfCommunity(List<? extends Community> $this$getSubscriptionStatusOfCommunity, String communityId) {
		Intrinsics.checkParameterIsNotNull($this$getSubscriptionStatusOfCommunity, "$this$getSubscriptionStatusOfCommunity");
		Iterator<? extends Community> iterator = $this$getSubscriptionStatusOfCommunity.iterator();

		Community match;
		while (true) {
			if (!iterator.hasNext()) {
				match = null;
				break;
			}

			Community community = iterator.next();
			// areEqual tolerates nulls, so a null communityId matches the first community whose id
			// is also null; the first match wins and no match gives null.
			if (Intrinsics.areEqual(community.getCommunityId(), communityId)) {
				match = community;
				break;
			}
		}

		return match != null ? match.getSubscriptionStatus() : null;
	}

	public static final AffiliateNudgeCommunity toAffiliateNudgeCommunity(Community $this$toAffiliateNudgeCommunity) {
		Intrinsics.checkParameterIsNotNull($this$toAffiliateNudgeCommunity, "$this$toAffiliateNudgeCommunity");
		// A new Gson instance is built on every call, including each call made from the list
		// conversion below.
		Gson gson = new Gson();
		AffiliateNudgeCommunity community = null;
		try {
			String name = $this$toAffiliateNudgeCommunity.getName();
			Intrinsics.checkExpressionValueIsNotNull(name, "name");
			String communityId = $this$toAffiliateNudgeCommunity.getCommunityId();
			Intrinsics.checkExpressionValueIsNotNull(communityId, "communityId");
			String descriptionJson = $this$toAffiliateNudgeCommunity.getDescription();
			// Only JsonSyntaxException is caught. A null name, id or status, or a null parse
			// result, fails the adjacent not-null checks and propagates.
			AffiliateDescription description = gson.fromJson(descriptionJson, AffiliateDescription.class);
			Intrinsics.checkExpressionValueIsNotNull(description, "gson.fromJson(descriptio…eDescription::class.java)");
			SubscriptionStatus subscriptionStatus = $this$toAffiliateNudgeCommunity.getSubscriptionStatus();
			Intrinsics.checkExpressionValueIsNotNull(subscriptionStatus, "subscriptionStatus");
			community = new AffiliateNudgeCommunity(name, communityId, description, subscriptionStatus);
		} catch (JsonSyntaxException e) {
			// a malformed description yields no community
		}

		return community;
	}

	public static final ArrayList<AffiliateNudgeCommunity> toAffiliateNudgeCommunityList(List<? extends Community> $this$toAffiliateNudgeCommunityList) {
		Intrinsics.checkParameterIsNotNull($this$toAffiliateNudgeCommunityList, "$this$toAffiliateNudgeCommunityList");
		ArrayList<AffiliateNudgeCommunity> list = new ArrayList<>();
		Iterator<? extends Community> iterator = $this$toAffiliateNudgeCommunityList.iterator();

		while (iterator.hasNext()) {
			Community item = iterator.next();
			// Each kept community is converted twice, so its description is parsed twice, and the
			// second result is the one added. Items that fail to convert are skipped, and input
			// order is preserved.
			if (toAffiliateNudgeCommunity(item) != null) {
				AffiliateNudgeCommunity community = toAffiliateNudgeCommunity(item);
				if (community == null) {
					Intrinsics.throwNpe();
				}

				list.add(community);
			}
		}

		return list;
	}

	public static final List<String> getCommunitiesNameInProfile(List<? extends Community> $this$getCommunitiesNameInProfile) {
		Intrinsics.checkParameterIsNotNull($this$getCommunitiesNameInProfile, "$this$getCommunitiesNameInProfile");
		// The sequence is lazy, so only the first three communities, or fewer if the list is
		// shorter, reach CommunityNameMapper.
		return SequencesKt.toList(SequencesKt.map(SequencesKt.take(CollectionsKt.asSequence($this$getCommunitiesNameInProfile), 3), CommunityNameMapper.INSTANCE));
	}
}
