/*
 * Dagger factory for the base AuthenticationUseCaseImpl, built the same way as the basic-mode
 * factory: create wraps eleven providers, and each get resolves all of them and hands the values
 * to newInstance, which calls the constructor. No instance is cached, so each get returns a new
 * use case.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.FirebaseRepository;
import com.cyletec.core.data.repo.LoggingRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.SjmRepository;
import com.cyletec.core.data.repo.SmoochRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationUseCaseImpl_Factory implements Factory<AuthenticationUseCaseImpl> {
    /**
     * Field declaration order has no effect; what must match is the parameter order of the
     * constructor, create, newInstance and get, where loggingRepository comes before firebaseRepo,
     * the reverse of the basic-mode factory.
     */
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<CorePreferencesRepository> corePreferencesRepoProvider;
    private final Provider<FirebaseRepository> firebaseRepoProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<LoggingRepository> loggingRepositoryProvider;
    private final Provider<SjmRepository> sjmRepoProvider;
    private final Provider<SmoochRepository> smoochRepoProvider;
    private final Provider<SwissPassRepository> swissPassRepoProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;
    private final Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider;
    private final Provider<UserRepository> userRepoProvider;

    /**
     * Stores the providers only; no dependency is resolved until get runs.
     */
    public AuthenticationUseCaseImpl_Factory(Provider<SwissPassRepository> swissPassRepoProvider, Provider<UserRepository> userRepoProvider, Provider<SmoochRepository> smoochRepoProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<SjmRepository> sjmRepoProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<CorePreferencesRepository> corePreferencesRepoProvider, Provider<LoggingRepository> loggingRepositoryProvider, Provider<FirebaseRepository> firebaseRepoProvider, Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider) {
        this.swissPassRepoProvider = swissPassRepoProvider;
        this.userRepoProvider = userRepoProvider;
        this.smoochRepoProvider = smoochRepoProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.sjmRepoProvider = sjmRepoProvider;
        this.bookingRepoProvider = bookingRepoProvider;
        this.upstreamClientProvider = upstreamClientProvider;
        this.corePreferencesRepoProvider = corePreferencesRepoProvider;
        this.loggingRepositoryProvider = loggingRepositoryProvider;
        this.firebaseRepoProvider = firebaseRepoProvider;
        this.upstreamPersistenceStoreProvider = upstreamPersistenceStoreProvider;
    }

    /**
     * Returns a new factory with the providers passed straight through; the order, logging then
     * firebase, must match the constructor above.
     */
    public static AuthenticationUseCaseImpl_Factory create(Provider<SwissPassRepository> swissPassRepoProvider, Provider<UserRepository> userRepoProvider, Provider<SmoochRepository> smoochRepoProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<SjmRepository> sjmRepoProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<CorePreferencesRepository> corePreferencesRepoProvider, Provider<LoggingRepository> loggingRepositoryProvider, Provider<FirebaseRepository> firebaseRepoProvider, Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider) {
        return new AuthenticationUseCaseImpl_Factory(swissPassRepoProvider, userRepoProvider, smoochRepoProvider, prefRepoProvider, sjmRepoProvider, bookingRepoProvider, upstreamClientProvider, corePreferencesRepoProvider, loggingRepositoryProvider, firebaseRepoProvider, upstreamPersistenceStoreProvider);
    }

    /**
     * Direct constructor call for callers that already hold the instances;
     * AuthenticationBasicUseCaseImpl's super call follows this same order, so changing the
     * parent's parameters means updating both that call and this method.
     */
    public static AuthenticationUseCaseImpl newInstance(SwissPassRepository swissPassRepository, UserRepository userRepository, SmoochRepository smoochRepository, PreferencesRepository preferencesRepository, SjmRepository sjmRepository, BookingPreferenceRepository bookingPreferenceRepository, UpstreamClient upstreamClient, CorePreferencesRepository corePreferencesRepository, LoggingRepository loggingRepository, FirebaseRepository firebaseRepository, UpstreamPersistenceStore upstreamPersistenceStore) {
        return new AuthenticationUseCaseImpl(swissPassRepository, userRepository, smoochRepository, preferencesRepository, sjmRepository, bookingPreferenceRepository, upstreamClient, corePreferencesRepository, loggingRepository, firebaseRepository, upstreamPersistenceStore);
    }

    @Override // javax.inject.Provider
    public AuthenticationUseCaseImpl get() {
        // Resolves every provider once per call, left to right, and builds a new use case; an
        // exception from any provider stops construction and reaches the caller.
        return newInstance(this.swissPassRepoProvider.get(), this.userRepoProvider.get(), this.smoochRepoProvider.get(), this.prefRepoProvider.get(), this.sjmRepoProvider.get(), this.bookingRepoProvider.get(), this.upstreamClientProvider.get(), this.corePreferencesRepoProvider.get(), this.loggingRepositoryProvider.get(), this.firebaseRepoProvider.get(), this.upstreamPersistenceStoreProvider.get());
    }
}
