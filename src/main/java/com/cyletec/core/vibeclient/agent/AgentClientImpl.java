/*
 * Implements AgentClient by passing every call to an AgentRepo held behind a Lazy, so the repo is
 * resolved only on the first call that needs it. The Single-returning methods return the repo's
 * Single unchanged. The callback variant of getSidekickFeed takes that same Single and lets
 * ApiCallbackAdapter deliver its outcome to the callback.
 */
package com.cyletec.core.vibeclient.agent;

import com.cyletec.core.vibeclient.agent.model.AffiliateItem;
import com.cyletec.core.vibeclient.agent.model.NudgeItem;
import com.cyletec.core.vibeclient.agent.repo.AgentRepo;
import com.cyletec.utils.api.ApiCallbackAdapter;
import com.cyletec.utils.api.CoreApiCallback;

import dagger.Lazy;

import io.reactivex.Single;

import java.util.List;

public final class AgentClientImpl implements AgentClient {

    private final Lazy<AgentRepo> agentRepo;

    public AgentClientImpl(Lazy<AgentRepo> agentRepo) {
        this.agentRepo = agentRepo;
    }

    @Override
    public Single<List<NudgeItem>> getAgentFeed() {
        return agentRepo.get().getAgentFeed();
    }

    @Override
    public void getSidekickFeed(long latitude, long longitude, String language,
            CoreApiCallback<List<AffiliateItem>> callback) {

        ApiCallbackAdapter.INSTANCE.call(
                agentRepo.get().getSidekickFeed(latitude, longitude, language), callback);

    }

    @Override
    public Single<List<AffiliateItem>> getSidekickFeed(long latitude, long longitude,
            String language) {
        return agentRepo.get().getSidekickFeed(latitude, longitude, language);
    }
}
