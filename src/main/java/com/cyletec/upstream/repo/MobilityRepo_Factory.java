/*
 * Dagger factory for MobilityRepo that asks its MobilityApi provider for an API object and builds
 * a fresh repository on every get call.
 */
package com.cyletec.upstream.repo;

import com.cyletec.upstream.api.MobilityApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityRepo_Factory implements Factory<MobilityRepo> {
    private final Provider<MobilityApi> apiProvider;

    public MobilityRepo_Factory(Provider<MobilityApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MobilityRepo_Factory create(Provider<MobilityApi> apiProvider) {
        return new MobilityRepo_Factory(apiProvider);
    }

    /**
     * Can be called directly with an already obtained MobilityApi, bypassing the provider.
     */
    public static MobilityRepo newInstance(MobilityApi mobilityApi) {
        return new MobilityRepo(mobilityApi);
    }

    @Override // javax.inject.Provider
    public MobilityRepo get() {
        return newInstance(this.apiProvider.get());
    }
}
