package com.cyletec.core.vibeclient.agent.repo

import com.cyletec.core.vibeclient.agent.api.AgentApi
import com.cyletec.core.vibeclient.agent.model.AffiliateItem
import com.cyletec.core.vibeclient.agent.model.NudgeItem

import io.reactivex.Single

class AgentRepo(
    private val agentApi: AgentApi
) {
    /**
     * Retrieves the agent feed, keeping only voucher items.
     *
     * @return voucher items list.
     */
    fun getAgentFeed(): Single<List<NudgeItem>> {
        // Only items whose vibeType is "vibe_voucher", in any letter case, are kept; a feed with
        // none gives an empty list.
        return agentApi.getAgentFeed()
            .map { agentFeed ->
                agentFeed.nudgeModal.nudgeItems.filter { item ->
                    item.vibeType.equals("vibe_voucher", ignoreCase = true)
                }
            }
    }

    /**
     * Retrieve sidekick feed data.
     *
     * @param aroundLat latitude of position.
     * @param aroundLng longitude of position.
     * @param language  language code.
     * @return affiliate items list.
     */
    fun getSidekickFeed(aroundLat: Long, aroundLng: Long, language: String): Single<List<AffiliateItem>> {
        // Only affiliateContent from the response is returned; the rest of the feed is dropped.
        return agentApi.getSidekickFeed(from = aroundLat, to = aroundLng, language = language)
            .map { agentFeed -> agentFeed.affiliateContent }
    }
}
