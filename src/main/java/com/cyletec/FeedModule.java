/*
 * Wires the feed feature by building one config cache and one authenticated API service per module
 * instance. It then hands them, together with database accessors, location access and the shared
 * data source, to repository and feed objects. Each createFeed call builds a fresh repository
 * through createJourneyService, so feeds get separate repositories that share the cache and the
 * API.
 */
package com.cyletec;

import android.content.Context;

import com.cyletec.common.CommonModule;
import com.cyletec.vibe.Feed;

public final class FeedModule {

    private final FeedConfigCache configCache;
    private final FeedApi feedApi;
    private final VibeController vibeController;
    private final CommonModule commonModule;

    public FeedModule(
            Context context,
            ServiceFactory serviceFactoryProvider,
            CommonModule commonModule,
            VibeController vibeController) {
        this.commonModule = commonModule;
        this.vibeController = vibeController;
        this.configCache = new FeedConfigCache(context, serviceFactoryProvider);
        // Created once in the constructor, so every repository built below reuses this same
        // service instance.
        feedApi = commonModule.createAuthenticatedService(FeedApi.class, "http://agent_url_base");
    }

    public Feed createFeed() {
        return new FeedImpl(configCache, createJourneyService());
    }

    public FeedRepository createJourneyService() {
        return new FeedRepositoryImpl(
                configCache,
                commonModule.getDatabase().getSyncedDao(),
                commonModule.getDatabase().getRequestWrapper(),
                feedApi,
                vibeController.getLocationAccess(),
                commonModule.getDataSource());
    }
}
