/*
 * Dagger factory for UpstreamRepo that combines two dependencies, a LocalDataProvider for bundled
 * provider data and an UpstreamApi, each taken from its own provider. get resolves both providers
 * in turn and passes them to the constructor, producing a new repository per call.
 */
package com.cyletec.upstream.repo;

import com.cyletec.upstream.api.UpstreamApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpstreamRepo_Factory implements Factory<UpstreamRepo> {
    /**
     * Supplies the asset-backed LocalDataProvider, which is passed as the first constructor
     * argument.
     */
    private final Provider<LocalDataProvider> localDataProvider;
    private final Provider<UpstreamApi> upstreamApiProvider;

    public UpstreamRepo_Factory(Provider<LocalDataProvider> localDataProvider, Provider<UpstreamApi> upstreamApiProvider) {
        this.localDataProvider = localDataProvider;
        this.upstreamApiProvider = upstreamApiProvider;
    }

    public static UpstreamRepo_Factory create(Provider<LocalDataProvider> localDataProvider, Provider<UpstreamApi> upstreamApiProvider) {
        return new UpstreamRepo_Factory(localDataProvider, upstreamApiProvider);
    }

    public static UpstreamRepo newInstance(LocalDataProvider localDataProvider, UpstreamApi upstreamApi) {
        return new UpstreamRepo(localDataProvider, upstreamApi);
    }

    @Override // javax.inject.Provider
    public UpstreamRepo get() {
        return newInstance(this.localDataProvider.get(), this.upstreamApiProvider.get());
    }
}
