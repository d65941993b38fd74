/*
 * Builds MainAuthenticatedModeViewModel objects for Dagger from seven javax.inject providers that
 * are kept in final fields. The constructor and the static create method only store the providers,
 * so no dependency is resolved until get is called. Each get call asks every provider for a value
 * and passes the values to newInstance in the order of the view model constructor's parameters.
 * newInstance then calls that constructor directly, and callers that already hold the seven
 * dependencies can use it without any provider.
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

public final class MainAuthenticatedModeViewModel_Factory implements Factory<MainAuthenticatedModeViewModel> {
  /**
   * The seven provider fields are assigned once in the constructor and never changed, so one
   * factory can serve any number of get calls.
   */
  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<FirebaseRepository> firebaseRepoProvider;

  private final Provider<AffiliateRepository> affiliateRepoProvider;

  private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;

  private final Provider<AppMigrationUseCase> migrationUseCaseProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<AssistanceClient> assistanceClientProvider;

  public MainAuthenticatedModeViewModel_Factory(
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<FirebaseRepository> firebaseRepoProvider,
      Provider<AffiliateRepository> affiliateRepoProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider,
      Provider<AppMigrationUseCase> migrationUseCaseProvider,
      Provider<Context> applicationContextProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    // The constructor does not check for null, so a null provider only fails later, when get calls
    // it.
    this.prefRepoProvider = prefRepoProvider;
    this.firebaseRepoProvider = firebaseRepoProvider;
    this.affiliateRepoProvider = affiliateRepoProvider;
    this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
    this.migrationUseCaseProvider = migrationUseCaseProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.assistanceClientProvider = assistanceClientProvider;
  }

  @Override
  public MainAuthenticatedModeViewModel get() {
    // Every provider is queried again on each call, so whether dependencies are shared between
    // view models depends on how each provider is scoped. The view model is always a new object
    // because newInstance uses new.
    return newInstance(prefRepoProvider.get(), firebaseRepoProvider.get(), affiliateRepoProvider.get(), accessibilityModeUseCaseProvider.get(), migrationUseCaseProvider.get(), applicationContextProvider.get(), assistanceClientProvider.get());
  }

  /**
   * Does the same as the public constructor and returns a new factory each time, without calling
   * any provider.
   */
  public static MainAuthenticatedModeViewModel_Factory create(
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<FirebaseRepository> firebaseRepoProvider,
      Provider<AffiliateRepository> affiliateRepoProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider,
      Provider<AppMigrationUseCase> migrationUseCaseProvider,
      Provider<Context> applicationContextProvider,
      Provider<AssistanceClient> assistanceClientProvider) {
    return new MainAuthenticatedModeViewModel_Factory(prefRepoProvider, firebaseRepoProvider, affiliateRepoProvider, accessibilityModeUseCaseProvider, migrationUseCaseProvider, applicationContextProvider, assistanceClientProvider);
  }

  /**
   * Builds the view model directly from ready values, and the arguments are passed on in the same
   * positions they arrive in.
   */
  public static MainAuthenticatedModeViewModel newInstance(PreferencesRepository prefRepo,
      FirebaseRepository firebaseRepo, AffiliateRepository affiliateRepo,
      AccessibilityModeUseCase accessibilityModeUseCase, AppMigrationUseCase migrationUseCase,
      Context applicationContext, AssistanceClient assistanceClient) {
    return new MainAuthenticatedModeViewModel(prefRepo, firebaseRepo, affiliateRepo, accessibilityModeUseCase, migrationUseCase, applicationContext, assistanceClient);
  }
}
