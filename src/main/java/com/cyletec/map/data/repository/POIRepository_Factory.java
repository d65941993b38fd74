/*
 * Creates POIRepository instances for the dependency graph from three providers: a routing client,
 * a common map config and a here-now map config. Each get call pulls one value from every provider
 * and passes them to newInstance. The field declaration order differs from the constructor order,
 * so any change must keep the parameter order aligned.
 */
package com.cyletec.map.data.repository;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.SojoHereNowMapConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class POIRepository_Factory implements Factory<POIRepository> {
    private final Provider<CommonMapConfig> mapConfigWrapperProvider;
    private final Provider<SojoHereNowMapConfig> sojoHereNowMapConfigProvider;
    private final Provider<SojoRoutingClient> routingClientProvider;

    public POIRepository_Factory(Provider<SojoRoutingClient> routingClientProvider, Provider<CommonMapConfig> mapConfigWrapperProvider, Provider<SojoHereNowMapConfig> sojoHereNowMapConfigProvider) {
        this.routingClientProvider = routingClientProvider;
        this.mapConfigWrapperProvider = mapConfigWrapperProvider;
        this.sojoHereNowMapConfigProvider = sojoHereNowMapConfigProvider;
    }

    /**
     * Each call builds a new repository from fresh provider values.
     */
    @Override
    public POIRepository get() {
        return newInstance(this.routingClientProvider.get(), this.mapConfigWrapperProvider.get(), this.sojoHereNowMapConfigProvider.get());
    }

    public static POIRepository_Factory create(Provider<SojoRoutingClient> routingClientProvider, Provider<CommonMapConfig> mapConfigWrapperProvider, Provider<SojoHereNowMapConfig> sojoHereNowMapConfigProvider) {
        return new POIRepository_Factory(routingClientProvider, mapConfigWrapperProvider, sojoHereNowMapConfigProvider);
    }

    /**
     * Arguments go to the POIRepository constructor in this order: routing client, common map
     * config, then here-now map config; swapping the two configs would not compile because their
     * types differ.
     */
    public static POIRepository newInstance(SojoRoutingClient routingClient, CommonMapConfig mapConfigWrapper, SojoHereNowMapConfig sojoHereNowMapConfig) {
        return new POIRepository(routingClient, mapConfigWrapper, sojoHereNowMapConfig);
    }
}
