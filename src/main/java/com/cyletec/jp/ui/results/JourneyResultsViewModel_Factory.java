/*
 * Builds a JourneyResultsViewModel from five stored providers each time get is called. Four
 * dependencies are resolved at once through Provider.get. The routing client is instead wrapped
 * with DoubleCheck.lazy, so it is only fetched when the view model first calls get on that Lazy,
 * and is then reused by that view model. newInstance is the one place the constructor is called,
 * and get uses it. create is the static way to build the factory itself.
 */
package com.cyletec.jp.ui.results;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.GetJourneyUseCase;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.jp.data.usecase.CheckInterModalRuleUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyResultsViewModel_Factory implements Factory<JourneyResultsViewModel> {
  private final Provider<GetJourneyUseCase> getJourneyUseCaseProvider;

  private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;

  /**
   * This is the core PreferencesRepository, distinct from the jp PreferenceRepository that the
   * places search factories take.
   */
  private final Provider<PreferencesRepository> preferenceRepositoryProvider;

  /**
   * Kept as a Provider and turned into a Lazy per view model instead of being resolved inside get.
   */
  private final Provider<SojoRoutingClient> sojoRoutingClientProvider;

  private final Provider<CheckInterModalRuleUseCase> checkInterModalRuleUseCaseProvider;

  public JourneyResultsViewModel_Factory(
      Provider<GetJourneyUseCase> getJourneyUseCaseProvider,
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider,
      Provider<PreferencesRepository> preferenceRepositoryProvider,
      Provider<SojoRoutingClient> sojoRoutingClientProvider,
      Provider<CheckInterModalRuleUseCase> checkInterModalRuleUseCaseProvider) {
    this.getJourneyUseCaseProvider = getJourneyUseCaseProvider;
    this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.sojoRoutingClientProvider = sojoRoutingClientProvider;
    this.checkInterModalRuleUseCaseProvider = checkInterModalRuleUseCaseProvider;
  }

  @Override
  public JourneyResultsViewModel get() {
    // Each get yields a new view model with its own Lazy. The routing client is memoized only
    // within that Lazy, so two view models each trigger their own provider lookup unless the
    // binding itself is scoped.
    return newInstance(getJourneyUseCaseProvider.get(), corePreferencesRepositoryProvider.get(), preferenceRepositoryProvider.get(), DoubleCheck.lazy(sojoRoutingClientProvider), checkInterModalRuleUseCaseProvider.get());
  }

  public static JourneyResultsViewModel_Factory create(
      Provider<GetJourneyUseCase> getJourneyUseCaseProvider,
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider,
      Provider<PreferencesRepository> preferenceRepositoryProvider,
      Provider<SojoRoutingClient> sojoRoutingClientProvider,
      Provider<CheckInterModalRuleUseCase> checkInterModalRuleUseCaseProvider) {
    return new JourneyResultsViewModel_Factory(getJourneyUseCaseProvider, corePreferencesRepositoryProvider, preferenceRepositoryProvider, sojoRoutingClientProvider, checkInterModalRuleUseCaseProvider);
  }

  /**
   * Arguments pass straight through in constructor order with no null checks. Callers that already
   * hold the values can build the view model without providers.
   */
  public static JourneyResultsViewModel newInstance(GetJourneyUseCase getJourneyUseCase,
      CorePreferencesRepository corePreferencesRepository,
      PreferencesRepository preferenceRepository,
      Lazy<SojoRoutingClient> sojoRoutingClient,
      CheckInterModalRuleUseCase checkInterModalRuleUseCase) {
    return new JourneyResultsViewModel(getJourneyUseCase, corePreferencesRepository, preferenceRepository, sojoRoutingClient, checkInterModalRuleUseCase);
  }
}
