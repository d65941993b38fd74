/*
 * Dagger factory for RokasClientImpl: get() pulls a repo from the provider and builds a new client
 * through newInstance() on every call.
 */
package com.cyletec.rokas;

import com.cyletec.rokas.repo.RokasServiceRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RokasClientImpl_Factory implements Factory<RokasClientImpl> {
    private final Provider<RokasServiceRepo> rokasRepoProvider;

    public RokasClientImpl_Factory(Provider<RokasServiceRepo> rokasRepoProvider) {
        this.rokasRepoProvider = rokasRepoProvider;
    }

    public static RokasClientImpl_Factory create(Provider<RokasServiceRepo> rokasRepoProvider) {
        RokasClientImpl_Factory rokasClientImpl_Factory = new RokasClientImpl_Factory(rokasRepoProvider);
        return rokasClientImpl_Factory;
    }

    /**
     * Builds a client straight from a ready repo, for callers that bypass the provider.
     */
    public static RokasClientImpl newInstance(RokasServiceRepo rokasServiceRepo) {
        RokasClientImpl rokasClientImpl = new RokasClientImpl(rokasServiceRepo);
        return rokasClientImpl;
    }

    @Override
    public RokasClientImpl get() {
        // Whether clients share one repo depends on how the provider is scoped.
        return newInstance(this.rokasRepoProvider.get());
    }
}
