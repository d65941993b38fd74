/*
 * Creates FlavorMainViewModel objects for dependency injection from four providers: the upstream
 * persistence store, preferences, the authentication use case and the term repository. get
 * resolves the providers in that order on every call and passes the results to the constructor
 * through newInstance. The factory keeps no instance, so each get constructs a new view model.
 * Unlike FlavorMainActivity_Factory, no field injection follows construction.
 */
package com.cyletec.sojotravel.feature;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.TermRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlavorMainViewModel_Factory implements Factory<FlavorMainViewModel> {
    private final Provider<AuthenticationUseCase> authenticationUseCaseProvider;
    private final Provider<PreferencesRepository> preferencesRepositoryProvider;
    private final Provider<TermRepository> termRepositoryProvider;
    private final Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider;

    public FlavorMainViewModel_Factory(Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<AuthenticationUseCase> authenticationUseCaseProvider, Provider<TermRepository> termRepositoryProvider) {
        this.upstreamPersistenceStoreProvider = upstreamPersistenceStoreProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.authenticationUseCaseProvider = authenticationUseCaseProvider;
        this.termRepositoryProvider = termRepositoryProvider;
    }

    public static FlavorMainViewModel_Factory create(Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<AuthenticationUseCase> authenticationUseCaseProvider, Provider<TermRepository> termRepositoryProvider) {
        return new FlavorMainViewModel_Factory(upstreamPersistenceStoreProvider, preferencesRepositoryProvider, authenticationUseCaseProvider, termRepositoryProvider);
    }

    /**
     * Takes already resolved values instead of providers, so a view model can be built from
     * objects already at hand.
     */
    public static FlavorMainViewModel newInstance(UpstreamPersistenceStore upstreamPersistenceStore, PreferencesRepository preferencesRepository, AuthenticationUseCase authenticationUseCase, TermRepository termRepository) {
        return new FlavorMainViewModel(upstreamPersistenceStore, preferencesRepository, authenticationUseCase, termRepository);
    }

    public FlavorMainViewModel get() {
        // The argument order must match the constructor. All four parameter types differ, so
        // swapping two arguments would fail to compile instead of wiring the wrong objects.
        return newInstance(this.upstreamPersistenceStoreProvider.get(), this.preferencesRepositoryProvider.get(), this.authenticationUseCaseProvider.get(), this.termRepositoryProvider.get());
    }
}
