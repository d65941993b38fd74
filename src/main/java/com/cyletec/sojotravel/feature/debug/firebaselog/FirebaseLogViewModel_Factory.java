/*
 * A Dagger factory that builds a FirebaseLogViewModel from a LoggingRepository provider. get asks
 * the provider on every call and builds a new view model each time, while newInstance builds one
 * directly from a repository already at hand.
 */
package com.cyletec.sojotravel.feature.debug.firebaselog;

import com.cyletec.core.data.repo.LoggingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseLogViewModel_Factory implements Factory<FirebaseLogViewModel> {
    private final Provider<LoggingRepository> loggingRepositoryProvider;

    public FirebaseLogViewModel_Factory(Provider<LoggingRepository> loggingRepositoryProvider) {
        this.loggingRepositoryProvider = loggingRepositoryProvider;
    }

    public static FirebaseLogViewModel_Factory create(Provider<LoggingRepository> loggingRepositoryProvider) {
        return new FirebaseLogViewModel_Factory(loggingRepositoryProvider);
    }

    public static FirebaseLogViewModel newInstance(LoggingRepository loggingRepository) {
        return new FirebaseLogViewModel(loggingRepository);
    }

    /**
     * No caching: every call makes a new view model.
     */
    @Override
    public FirebaseLogViewModel get() {
        return newInstance(this.loggingRepositoryProvider.get());
    }
}
