/*
 * Dagger factory that builds a new BannerItemUseCaseImpl on each get from the
 * CorePreferencesRepository its provider supplies; newInstance does the same from an instance the
 * caller already holds.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.repo.CorePreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BannerItemUseCaseImpl_Factory implements Factory<BannerItemUseCaseImpl> {
    private final Provider<CorePreferencesRepository> preferencesRepositoryProvider;

    public BannerItemUseCaseImpl_Factory(Provider<CorePreferencesRepository> preferencesRepositoryProvider) {
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    }

    public static BannerItemUseCaseImpl_Factory create(Provider<CorePreferencesRepository> preferencesRepositoryProvider) {
        return new BannerItemUseCaseImpl_Factory(preferencesRepositoryProvider);
    }

    public static BannerItemUseCaseImpl newInstance(CorePreferencesRepository corePreferencesRepository) {
        return new BannerItemUseCaseImpl(corePreferencesRepository);
    }

    @Override // javax.inject.Provider
    public BannerItemUseCaseImpl get() {
        // Resolves the provider on every call, so repeated calls give separate use cases that
        // share a repository only if the provider returns the same one.
        return newInstance(this.preferencesRepositoryProvider.get());
    }
}
