/*
 * Creates JourneyMapDataRepository instances for the dependency graph from its two providers.
 */
package com.cyletec.map.data.repository;

import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyMapDataRepository_Factory implements Factory<JourneyMapDataRepository> {
    private final Provider<ForwardingDirectionRepository> directionRepoProvider;
    private final Provider<RouteRepository> routeRepoProvider;

    public JourneyMapDataRepository_Factory(Provider<RouteRepository> routeRepoProvider, Provider<ForwardingDirectionRepository> directionRepoProvider) {
        this.routeRepoProvider = routeRepoProvider;
        this.directionRepoProvider = directionRepoProvider;
    }

    /**
     * Each call builds a new repository, pulling fresh values from both providers.
     */
    @Override
    public JourneyMapDataRepository get() {
        return newInstance(this.routeRepoProvider.get(), this.directionRepoProvider.get());
    }

    public static JourneyMapDataRepository_Factory create(Provider<RouteRepository> routeRepoProvider, Provider<ForwardingDirectionRepository> directionRepoProvider) {
        return new JourneyMapDataRepository_Factory(routeRepoProvider, directionRepoProvider);
    }

    /**
     * The argument order must match the repository constructor: route repository first, then
     * direction repository.
     */
    public static JourneyMapDataRepository newInstance(RouteRepository routeRepo, ForwardingDirectionRepository directionRepo) {
        return new JourneyMapDataRepository(routeRepo, directionRepo);
    }
}
