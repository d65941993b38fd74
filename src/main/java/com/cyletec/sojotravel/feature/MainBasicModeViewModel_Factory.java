/*
 * Builds MainBasicModeViewModel objects for Dagger from seven providers, holding the same
 * dependency types as the authenticated and base factories. The providers are only stored when the
 * factory is constructed or made through create. Each get call asks all seven providers for values
 * in constructor order and passes them to newInstance. newInstance calls the view model
 * constructor, which forwards the values unchanged to MainViewModel.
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

public final class MainBasicModeViewModel_Factory implements Factory<MainBasicModeViewModel> {
  /**
   * The fields are final and set once, so a single factory instance can produce many view models.
   */
  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<FirebaseRepository> firebaseRepoProvider;

  private final Provider<AffiliateRepository> affiliateRepoProvider;

  private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;

  private final Provider<AppMigrationUseCase> migrationUseCaseProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<AssistanceClient> assistanceClientProvider;

  /**
   * No argument is checked here, so a null provider only shows up as a failure when get runs.
   */
  public MainBasicModeViewModel_Factory(Provider<PreferencesRepository> prefRepoProvider,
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
  public MainBasicModeViewModel get() {
    // The providers are asked again on every call, so every view model gets whatever each provider
    // returns at that moment. The view model itself is always new.
    return newInstance(prefRepoProvider.get(), firebaseRepoProvider.get(), affiliateRepoProvider.get(), accessibilityModeUseCaseProvider.get(), migrationUseCaseProvider.get(), applicationContextProvider.get(), assistanceClientProvider.get());
  }

  /**
   * Static shortcut for the constructor that does not query any provider.
   */
  public static MainBasicModeViewModel_Factory create(
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<FirebaseRepository> firebaseRepoProvider,
      Provider<AffiliateRepository> affiliateRepoProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider,
      Provider<AppMigrationUseCase> migrationUseCaseProvider,
      Provider<Context> applicationContextProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    return new MainBasicModeViewModel_Factory(prefRepoProvider, firebaseRepoProvider, affiliateRepoProvider, accessibilityModeUseCaseProvider, migrationUseCaseProvider, applicationContextProvider, assistanceClientProvider);
  }

  /**
   * Creates the basic-mode view model straight from resolved dependencies, keeping the argument
   * order that the constructor expects.
   */
  public static MainBasicModeViewModel newInstance(PreferencesRepository prefRepo,
      FirebaseRepository firebaseRepo, AffiliateRepository affiliateRepo,
      AccessibilityModeUseCase accessibilityModeUseCase, AppMigrationUseCase migrationUseCase,
      Context applicationContext, AssistanceClient assistanceClient) {
    return new MainBasicModeViewModel(prefRepo, firebaseRepo, affiliateRepo, accessibilityModeUseCase, migrationUseCase, applicationContext, assistanceClient);
  }
}
