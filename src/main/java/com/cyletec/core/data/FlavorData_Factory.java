/*
 * Dagger factory for FlavorData: get asks the provider for a store and wraps it in a new
 * FlavorData on each call, with no caching at this level, while create builds the factory from
 * that provider.
 */
package com.cyletec.core.data;

import com.cyletec.upstream.repo.UpstreamPersistenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlavorData_Factory implements Factory<FlavorData> {
    private final Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider;

    public FlavorData_Factory(Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider) {
        this.upstreamPersistenceStoreProvider = upstreamPersistenceStoreProvider;
    }

    public static FlavorData_Factory create(Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider) {
        return new FlavorData_Factory(upstreamPersistenceStoreProvider);
    }

    /**
     * Static construction path used by get, also callable with a store directly and without a
     * provider.
     */
    public static FlavorData newInstance(UpstreamPersistenceStore upstreamPersistenceStore) {
        return new FlavorData(upstreamPersistenceStore);
    }

    @Override
    public FlavorData get() {
        return newInstance(this.upstreamPersistenceStoreProvider.get());
    }
}
