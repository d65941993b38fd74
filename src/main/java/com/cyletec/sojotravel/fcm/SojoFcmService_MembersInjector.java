/*
 * Fills five fields of an already constructed SojoFcmService, taking each value from its own
 * Provider. The constructor or create stores the providers. injectMembers then calls get on each
 * provider and hands the result to a static inject method, which assigns the matching field
 * directly. Nothing is cached here, so every injectMembers call asks each provider again; whether
 * it gets a fresh object depends on how that provider is scoped.
 */
package com.cyletec.sojotravel.fcm;

import com.cyletec.affiliate.notification.AffiliateNotificationHandler;
import com.cyletec.core.data.repo.FirebaseRepository;
import com.cyletec.core.data.repo.LoggingRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SojoFcmService_MembersInjector implements MembersInjector<SojoFcmService> {
    /**
     * Providers are stored instead of resolved values, so each dependency is looked up only when
     * injectMembers runs.
     */
    private final Provider<AffiliateNotificationHandler> affiliateNotificationHandlerProvider;
    private final Provider<FirebaseRepository> firebaseRepoProvider;
    private final Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider;
    private final Provider<LoggingRepository> loggingRepositoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;

    public SojoFcmService_MembersInjector(Provider<FirebaseRepository> firebaseRepoProvider, Provider<LoggingRepository> loggingRepositoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<AffiliateNotificationHandler> affiliateNotificationHandlerProvider, Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider) {
        this.firebaseRepoProvider = firebaseRepoProvider;
        this.loggingRepositoryProvider = loggingRepositoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.affiliateNotificationHandlerProvider = affiliateNotificationHandlerProvider;
        this.firstIntentJourneyPatternUseCaseProvider = firstIntentJourneyPatternUseCaseProvider;
    }

    /**
     * Same as the constructor. The argument order is Firebase repository, logging, preferences,
     * affiliate handler, then use case, which differs from the alphabetical order of the field
     * declarations.
     */
    public static MembersInjector<SojoFcmService> create(Provider<FirebaseRepository> firebaseRepoProvider, Provider<LoggingRepository> loggingRepositoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<AffiliateNotificationHandler> affiliateNotificationHandlerProvider, Provider<FirstIntentJourneyPatternUseCase> firstIntentJourneyPatternUseCaseProvider) {
        return new SojoFcmService_MembersInjector(firebaseRepoProvider, loggingRepositoryProvider, prefRepoProvider, affiliateNotificationHandlerProvider, firstIntentJourneyPatternUseCaseProvider);
    }

    public static void injectAffiliateNotificationHandler(SojoFcmService sojoFcmService, AffiliateNotificationHandler affiliateNotificationHandler) {
        // Writes the field directly, so the field must be visible from this package. No null check
        // is made, and a later call replaces the earlier handler.
        sojoFcmService.affiliateNotificationHandler = affiliateNotificationHandler;
    }

    public static void injectFirebaseRepo(SojoFcmService sojoFcmService, FirebaseRepository firebaseRepository) {
        sojoFcmService.firebaseRepo = firebaseRepository;
    }

    public static void injectFirstIntentJourneyPatternUseCase(SojoFcmService sojoFcmService, FirstIntentJourneyPatternUseCase firstIntentJourneyPatternUseCase) {
        sojoFcmService.firstIntentJourneyPatternUseCase = firstIntentJourneyPatternUseCase;
    }

    public static void injectLoggingRepository(SojoFcmService sojoFcmService, LoggingRepository loggingRepository) {
        sojoFcmService.loggingRepository = loggingRepository;
    }

    public static void injectPrefRepo(SojoFcmService sojoFcmService, PreferencesRepository preferencesRepository) {
        sojoFcmService.prefRepo = preferencesRepository;
    }

    /**
     * Fields are assigned in the constructor's argument order. If a provider's get throws, the
     * fields after it stay unset on the service.
     */
    public void injectMembers(SojoFcmService sojoFcmService) {
        injectFirebaseRepo(sojoFcmService, this.firebaseRepoProvider.get());
        injectLoggingRepository(sojoFcmService, this.loggingRepositoryProvider.get());
        injectPrefRepo(sojoFcmService, this.prefRepoProvider.get());
        injectAffiliateNotificationHandler(sojoFcmService, this.affiliateNotificationHandlerProvider.get());
        injectFirstIntentJourneyPatternUseCase(sojoFcmService, this.firstIntentJourneyPatternUseCaseProvider.get());
    }
}
