/*
 * Dagger factory that builds StopClientImpl instances and wraps the StopRepo provider in a
 * separate lazy holder for each instance.
 */
package com.cyletec.core.vibeclient.stop;

import com.cyletec.core.vibeclient.stop.repo.StopRepo;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopClientImpl_Factory implements Factory<StopClientImpl> {
    private final Provider<StopRepo> stopRepoProvider;

    public StopClientImpl_Factory(Provider<StopRepo> stopRepoProvider) {
        this.stopRepoProvider = stopRepoProvider;
    }

    public static StopClientImpl_Factory create(Provider<StopRepo> stopRepoProvider) {
        return new StopClientImpl_Factory(stopRepoProvider);
    }

    public static StopClientImpl newInstance(Lazy<StopRepo> stopRepo) {
        return new StopClientImpl(stopRepo);
    }

    @Override
    public StopClientImpl get() {
        // DoubleCheck.lazy gives each new client its own Lazy, so the provider is asked for a
        // repository once per client, on first use.
        return newInstance(DoubleCheck.lazy(stopRepoProvider));
    }
}
