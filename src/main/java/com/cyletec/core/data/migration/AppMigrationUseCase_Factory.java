/*
 * Dagger factory for AppMigrationUseCase that takes a Context and a PreferencesRepository from
 * their providers. Each get call asks both providers again and builds a new use case.
 */
package com.cyletec.core.data.migration;

import android.content.Context;

import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppMigrationUseCase_Factory implements Factory<AppMigrationUseCase> {
    private final Provider<Context> contextProvider;
    private final Provider<PreferencesRepository> preferencesRepositoryProvider;

    public AppMigrationUseCase_Factory(Provider<Context> contextProvider,
                                       Provider<PreferencesRepository> preferencesRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    }

    @Override
    public AppMigrationUseCase get() {
        // No instance is cached, so two get calls give two separate use cases.
        return newInstance(contextProvider.get(), preferencesRepositoryProvider.get());
    }

    public static AppMigrationUseCase_Factory create(Provider<Context> contextProvider,
                                                     Provider<PreferencesRepository> preferencesRepositoryProvider) {
        return new AppMigrationUseCase_Factory(contextProvider, preferencesRepositoryProvider);
    }

    /**
     * Uses the two-argument constructor, so use cases built here always get the default list
     * holding only AppMigration01.
     */
    public static AppMigrationUseCase newInstance(Context context, PreferencesRepository preferencesRepository) {
        return new AppMigrationUseCase(context, preferencesRepository);
    }
}
