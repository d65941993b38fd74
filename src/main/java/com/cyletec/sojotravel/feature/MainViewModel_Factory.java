/*
 * Builds base MainViewModel objects for Dagger from seven providers stored in final fields.
 * Construction and create only keep the providers. Each get call resolves all seven in
 * constructor-parameter order and hands them to newInstance, which calls the MainViewModel
 * constructor. Because newInstance is static and public, callers that already hold the
 * dependencies can skip the providers entirely.
 */
package com.cyletec.sojotravel.feature;

import android.content.Context;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.data.migration.AppMigrationUseCase;
import com.cyletec.core.data.repo.FirebaseRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each provider field is written once in the constructor and only read in get.
   */
  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<FirebaseRepository> firebaseRepoProvider;

  private final Provider<AffiliateRepository> affiliateRepoProvider;

  private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;

  private final Provider<AppMigrationUseCase> migrationUseCaseProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<AssistanceClient> assistanceClientProvider;

  /**
   * The constructor stores the providers without resolving or checking them, so a null one fails
   * only when get runs.
   */
  public MainViewModel_Factory(Provider<PreferencesRepository> prefRepoProvider,
      Provider<FirebaseRepository> firebaseRepoProvider,
      Provider<AffiliateRepository> affiliateRepoProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider,
      Provider<AppMigrationUseCase> migrationUseCaseProvider,
      Provider<Context> applicationContextProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    this.prefRepoProvider = prefRepoProvider;
    this.firebaseRepoProvider = firebaseRepoProvider;
    this.affiliateRepoProvider = affiliateRepoProvider;
    this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
    this.migrationUseCaseProvider = migrationUseCaseProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.assistanceClientProvider = assistanceClientProvider;
  }

  @Override
  public MainViewModel get() {
    // All providers are resolved again for each view model, so sharing of dependencies depends on
    // each provider's scope, while the MainViewModel itself is always a new object.
    return newInstance(prefRepoProvider.get(), firebaseRepoProvider.get(), affiliateRepoProvider.get(), accessibilityModeUseCaseProvider.get(), migrationUseCaseProvider.get(), applicationContextProvider.get(), assistanceClientProvider.get());
  }

  /**
   * Returns a new factory and has no other effect.
   */
  public static MainViewModel_Factory create(Provider<PreferencesRepository> prefRepoProvider,
      Provider<FirebaseRepository> firebaseRepoProvider,
      Provider<AffiliateRepository> affiliateRepoProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider,
      Provider<AppMigrationUseCase> migrationUseCaseProvider,
      Provider<Context> applicationContextProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    return new MainViewModel_Factory(prefRepoProvider, firebaseRepoProvider, affiliateRepoProvider, accessibilityModeUseCaseProvider, migrationUseCaseProvider, applicationContextProvider, assistanceClientProvider);
  }

  /**
   * Calls the MainViewModel constructor with the same argument order it receives.
   */
  public static MainViewModel newInstance(PreferencesRepository prefRepo,
      FirebaseRepository firebaseRepo, AffiliateRepository affiliateRepo,
      AccessibilityModeUseCase accessibilityModeUseCase, AppMigrationUseCase migrationUseCase,
      Context applicationContext, AssistanceClient assistanceClient) {
    return new MainViewModel(prefRepo, firebaseRepo, affiliateRepo, accessibilityModeUseCase, migrationUseCase, applicationContext, assistanceClient);
  }
}
