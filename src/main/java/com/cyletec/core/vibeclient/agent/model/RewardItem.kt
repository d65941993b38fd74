/*
 * A plain holder that pairs nudge items with a community and is not Parcelable.
 */
package com.cyletec.core.vibeclient.agent.model

import com.cyletec.model.domain.profile.Community

data class RewardItem(val affiliateItem: List<NudgeItem>, val rewardCommunity: Community)
