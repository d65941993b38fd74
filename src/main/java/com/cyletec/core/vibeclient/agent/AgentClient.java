package com.cyletec.core.vibeclient.agent;

import com.cyletec.core.vibeclient.agent.model.AffiliateItem;
import com.cyletec.core.vibeclient.agent.model.NudgeItem;
import com.cyletec.utils.api.CoreApiCallback;

import io.reactivex.Single;

import java.util.List;

/**
 * The client that helps fetch the agent nudges from the server.
 */
public interface AgentClient {

    /**
     * Returns the list of agent nudges.
     *
     * @return a {@link Single} with a list of {@link NudgeItem} model
     */
    Single<List<NudgeItem>> getAgentFeed();

    /**
     * Returns the list of sidekick nudges for the given coordinates and language.
     *
     * @param latitude  latitude (coordinates on earth)
     * @param longitude longitude (coordinates on earth)
     * @param language  desired language
     * @param callback  the callback to notify the caller app
     */
    void getSidekickFeed(long latitude, long longitude, String language,
            CoreApiCallback<List<AffiliateItem>> callback);

    /**
     * Returns the list of sidekick nudges for the given coordinates and language.
     *
     * @param latitude  latitude (coordinates on earth)
     * @param longitude longitude (coordinates on earth)
     * @param language  desired language
     * @return a {@link Single} with a list of {@link AffiliateItem} model
     */
    Single<List<AffiliateItem>> getSidekickFeed(long latitude, long longitude,
            String language);
}
