/*
 * Builds DebugViewModel objects, resolving both repositories from their providers each time get()
 * is called.
 */
package com.cyletec.sojotravel.feature.debug;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
    private final Provider<PreferencesRepository> prefRepoProvider;

    private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;

    /**
     * Keeps providers rather than repositories, so the lookup is deferred until get().
     */
    public DebugViewModel_Factory(Provider<PreferencesRepository> prefRepoProvider,
                                  Provider<CorePreferencesRepository> corePreferencesRepositoryProvider) {
        this.prefRepoProvider = prefRepoProvider;
        this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
    }

    public static DebugViewModel_Factory create(
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<CorePreferencesRepository> corePreferencesRepositoryProvider) {
        return new DebugViewModel_Factory(prefRepoProvider, corePreferencesRepositoryProvider);
    }

    /**
     * Constructs directly from the given repositories, letting callers skip the providers; the
     * view model's constructor reads all stored flags at this point.
     */
    public static DebugViewModel newInstance(PreferencesRepository prefRepo,
                                             CorePreferencesRepository corePreferencesRepository) {
        return new DebugViewModel(prefRepo, corePreferencesRepository);
    }

    /**
     * Every call yields a new view model, so each instance starts from the preferences as stored
     * at the time of the call.
     */
    @Override // h.a.Provider
    public DebugViewModel get() {
        return newInstance(prefRepoProvider.get(), corePreferencesRepositoryProvider.get());
    }
}
