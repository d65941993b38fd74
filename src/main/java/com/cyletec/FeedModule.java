/*
 * Builds feed objects. The constructor creates one FeedConfigCache and one authenticated FeedApi,
 * and these are shared by every repository and feed made later. createFeed pairs that cache with a
 * fresh repository from createJourneyService. The repository also gets the synced DAO and request
 * wrapper from the common database, the VibeController's fact cache and the common data source.
 */
package com.cyletec;

import android.content.Context;

import com.cyletec.common.CommonModule;
import com.cyletec.vibe.Feed;

public final class FeedModule {

    private final FeedConfigCache dataSource;
    private final FeedApi agentClient;
    private final VibeController locationProvider;
    private final CommonModule commonModule;

    public FeedModule(
            Context context,
            ServiceFactory serviceFactoryProvider,
            CommonModule commonModule,
            VibeController locationProvider) {
        this.commonModule = commonModule;
        this.locationProvider = locationProvider;
        this.dataSource = new FeedConfigCache(context, serviceFactoryProvider);
        // Created once here and reused by every repository, unlike the repositories themselves.
        agentClient = commonModule.createAuthenticatedService(FeedApi.class, "http://agent_url_base");
    }

    public Feed createFeed() {
        return new FeedImpl(dataSource, createJourneyService());
    }

    /**
     * Returns a new FeedRepositoryImpl on every call, so callers do not share repository
     * instances; only the cache and API client are shared.
     */
    public FeedRepository createJourneyService() {
        return new FeedRepositoryImpl(
                dataSource,
                commonModule.getDatabase().getSyncedDao(),
                commonModule.getDatabase().getRequestWrapper(),
                agentClient,
                locationProvider.getFactCache(),
                commonModule.getDataSource());
    }
}
