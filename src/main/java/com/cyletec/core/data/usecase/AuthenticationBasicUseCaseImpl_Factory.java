/*
 * Dagger factory that builds AuthenticationBasicUseCaseImpl from eleven providers. create wraps
 * the providers once, then each get pulls one value from every provider and passes them to
 * newInstance, which calls the constructor directly. Nothing is cached here, so each get yields a
 * new use case, and whether its dependencies are shared depends on how the providers themselves
 * are scoped.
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

public final class AuthenticationBasicUseCaseImpl_Factory implements Factory<AuthenticationBasicUseCaseImpl> {
    /**
     * The fields are declared in alphabetical order, but the constructor, create, newInstance and
     * get all use the use case's parameter order, with firebase before logging; it is that
     * parameter order that must stay in step with the AuthenticationBasicUseCaseImpl constructor.
     */
    private final Provider<BookingPreferenceRepository> bookingRepoProvider;
    private final Provider<CorePreferencesRepository> corePreferencesRepoProvider;
    private final Provider<FirebaseRepository> firebaseRepoProvider;
    private final Provider<LoggingRepository> loggingRepositoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<SjmRepository> sjmRepoProvider;
    private final Provider<SmoochRepository> smoochRepoProvider;
    private final Provider<SwissPassRepository> swissPassRepoProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;
    private final Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider;
    private final Provider<UserRepository> userRepoProvider;

    /**
     * Only stores the providers; none of them is called until get, so building the factory creates
     * no repository.
     */
    public AuthenticationBasicUseCaseImpl_Factory(Provider<SwissPassRepository> swissPassRepoProvider, Provider<UserRepository> userRepoProvider, Provider<SmoochRepository> smoochRepoProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<SjmRepository> sjmRepoProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<CorePreferencesRepository> corePreferencesRepoProvider, Provider<FirebaseRepository> firebaseRepoProvider, Provider<LoggingRepository> loggingRepositoryProvider, Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider) {
        this.swissPassRepoProvider = swissPassRepoProvider;
        this.userRepoProvider = userRepoProvider;
        this.smoochRepoProvider = smoochRepoProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.sjmRepoProvider = sjmRepoProvider;
        this.bookingRepoProvider = bookingRepoProvider;
        this.upstreamClientProvider = upstreamClientProvider;
        this.corePreferencesRepoProvider = corePreferencesRepoProvider;
        this.firebaseRepoProvider = firebaseRepoProvider;
        this.loggingRepositoryProvider = loggingRepositoryProvider;
        this.upstreamPersistenceStoreProvider = upstreamPersistenceStoreProvider;
    }

    /**
     * Static entry point returning a new factory around the same providers, in the same order as
     * the constructor.
     */
    public static AuthenticationBasicUseCaseImpl_Factory create(Provider<SwissPassRepository> swissPassRepoProvider, Provider<UserRepository> userRepoProvider, Provider<SmoochRepository> smoochRepoProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<SjmRepository> sjmRepoProvider, Provider<BookingPreferenceRepository> bookingRepoProvider, Provider<UpstreamClient> upstreamClientProvider, Provider<CorePreferencesRepository> corePreferencesRepoProvider, Provider<FirebaseRepository> firebaseRepoProvider, Provider<LoggingRepository> loggingRepositoryProvider, Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider) {
        return new AuthenticationBasicUseCaseImpl_Factory(swissPassRepoProvider, userRepoProvider, smoochRepoProvider, prefRepoProvider, sjmRepoProvider, bookingRepoProvider, upstreamClientProvider, corePreferencesRepoProvider, firebaseRepoProvider, loggingRepositoryProvider, upstreamPersistenceStoreProvider);
    }

    /**
     * Builds the use case from ready instances with no providers involved; the argument order
     * mirrors the subclass constructor, not the parent's, which puts logging before firebase.
     */
    public static AuthenticationBasicUseCaseImpl newInstance(SwissPassRepository swissPassRepository, UserRepository userRepository, SmoochRepository smoochRepository, PreferencesRepository preferencesRepository, SjmRepository sjmRepository, BookingPreferenceRepository bookingPreferenceRepository, UpstreamClient upstreamClient, CorePreferencesRepository corePreferencesRepository, FirebaseRepository firebaseRepository, LoggingRepository loggingRepository, UpstreamPersistenceStore upstreamPersistenceStore) {
        return new AuthenticationBasicUseCaseImpl(swissPassRepository, userRepository, smoochRepository, preferencesRepository, sjmRepository, bookingPreferenceRepository, upstreamClient, corePreferencesRepository, firebaseRepository, loggingRepository, upstreamPersistenceStore);
    }

    @Override // javax.inject.Provider
    public AuthenticationBasicUseCaseImpl get() {
        // Calls each provider's get exactly once per call, left to right as Java evaluates
        // arguments; if any provider throws, the exception propagates and no use case is built.
        return newInstance(this.swissPassRepoProvider.get(), this.userRepoProvider.get(), this.smoochRepoProvider.get(), this.prefRepoProvider.get(), this.sjmRepoProvider.get(), this.bookingRepoProvider.get(), this.upstreamClientProvider.get(), this.corePreferencesRepoProvider.get(), this.firebaseRepoProvider.get(), this.loggingRepositoryProvider.get(), this.upstreamPersistenceStoreProvider.get());
    }
}
