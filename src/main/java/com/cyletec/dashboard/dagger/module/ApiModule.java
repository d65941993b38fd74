package com.cyletec.dashboard.dagger.module;

import com.cyletec.core.dagger.module.RetrofitClientProvider;
import com.cyletec.dashboard.data.api.DashboardAccessApi;

import dagger.Module;
import dagger.Provides;

/**
 * {@link Module} for creating API interfaces with Retrofit library.
 *
 * @see RetrofitClientProvider
 */
@Module
public final class ApiModule {

    /**
     * Provides DashboardAccessApi.
     *
     * @return dashboard access api
     */
    @Provides
    public final DashboardAccessApi provideDashboardAccessApi() {
        // Not scoped, so every injection of DashboardAccessApi builds a new Retrofit proxy.
        // Endpoint paths resolve relative to this base URL.
        return RetrofitClientProvider.INSTANCE
                .provideVibeAuthenticatedRetrofit("http://dashboard_url_base")
                .create(DashboardAccessApi.class);
    }
}
