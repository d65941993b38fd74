/*
 * Builds NavigationFooterAuthenticatedViewModel from four providers: the incognito switch use
 * case, Context, the journey bookmark repository and the preferences repository. When get() runs,
 * three of them are resolved at once. Context is instead wrapped with DoubleCheck.lazy, so the
 * view model receives a Lazy that asks the provider on first use and returns that same instance
 * afterwards. newInstance takes already-resolved values plus the Lazy, for callers that assemble
 * the dependencies themselves.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.vibe.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationFooterAuthenticatedViewModel_Factory implements Factory<NavigationFooterAuthenticatedViewModel> {
  private final Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<JourneyBookmarkRepository> journeyRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public NavigationFooterAuthenticatedViewModel_Factory(
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.incognitoUseCaseProvider = incognitoUseCaseProvider;
    this.contextProvider = contextProvider;
    this.journeyRepositoryProvider = journeyRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  /**
   * create only stores the providers, and no dependency is resolved until get() is called.
   */
  public static NavigationFooterAuthenticatedViewModel_Factory create(
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new NavigationFooterAuthenticatedViewModel_Factory(incognitoUseCaseProvider, contextProvider, journeyRepositoryProvider, preferencesRepositoryProvider);
  }

  public static NavigationFooterAuthenticatedViewModel newInstance(
      IncognitoSwitchUseCase incognitoUseCase, Lazy<Context> context,
      JourneyBookmarkRepository journeyRepository, PreferencesRepository preferencesRepository) {
    return new NavigationFooterAuthenticatedViewModel(incognitoUseCase, context, journeyRepository, preferencesRepository);
  }

  @Override
  public NavigationFooterAuthenticatedViewModel get() {
    // Arguments follow the constructor order: use case, lazy context, journey repository,
    // preferences repository. A new Lazy is made for each get(), so separate view models do not
    // share one cached context.
    return newInstance(incognitoUseCaseProvider.get(), DoubleCheck.lazy(contextProvider), journeyRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }
}
