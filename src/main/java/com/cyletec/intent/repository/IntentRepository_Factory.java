/*
 * Injection factory for IntentRepository. get() wraps both providers with DoubleCheck.lazy, so
 * each client is requested only when the repository first uses it, and at most once per
 * repository.
 */
package com.cyletec.intent.repository;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.vibe.Sidekick;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntentRepository_Factory implements Factory<IntentRepository> {
    private final Provider<Sidekick> sidekickProvider;
    private final Provider<SojoRoutingClient> sojoRoutingClientProvider;

    public IntentRepository_Factory(Provider<Sidekick> sidekickProvider, Provider<SojoRoutingClient> sojoRoutingClientProvider) {
        this.sidekickProvider = sidekickProvider;
        this.sojoRoutingClientProvider = sojoRoutingClientProvider;
    }

    public static IntentRepository_Factory create(Provider<Sidekick> sidekickProvider, Provider<SojoRoutingClient> sojoRoutingClientProvider) {
        return new IntentRepository_Factory(sidekickProvider, sojoRoutingClientProvider);
    }

    /**
     * Takes ready-made Lazy values and bypasses the providers held by this factory, so the caller
     * decides whether those Lazy values cache.
     */
    public static IntentRepository newInstance(Lazy<Sidekick> sidekick, Lazy<SojoRoutingClient> sojoRoutingClient) {
        return new IntentRepository(sidekick, sojoRoutingClient);
    }

    @Override // javax.inject.Provider
    public IntentRepository get() {
        // Builds a new repository with a new pair of Lazy wrappers on every call.
        return new IntentRepository(DoubleCheck.lazy(this.sidekickProvider), DoubleCheck.lazy(this.sojoRoutingClientProvider));
    }
}
