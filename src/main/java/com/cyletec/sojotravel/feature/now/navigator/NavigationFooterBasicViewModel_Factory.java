/*
 * Builds NavigationFooterBasicViewModel from the same four providers as the authenticated footer
 * factory: the incognito use case, Context, the journey bookmark repository and the preferences
 * repository. The providers are only stored at construction. get() resolves the use case and both
 * repositories immediately, but wraps Context in DoubleCheck.lazy, so the view model receives a
 * Lazy that resolves once on first use and then reuses that instance. newInstance takes
 * already-built values for direct construction.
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

public final class NavigationFooterBasicViewModel_Factory implements Factory<NavigationFooterBasicViewModel> {
  private final Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<JourneyBookmarkRepository> journeyRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public NavigationFooterBasicViewModel_Factory(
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
   * create does not resolve anything; it only captures the four providers for later get() calls.
   */
  public static NavigationFooterBasicViewModel_Factory create(
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new NavigationFooterBasicViewModel_Factory(incognitoUseCaseProvider, contextProvider, journeyRepositoryProvider, preferencesRepositoryProvider);
  }

  public static NavigationFooterBasicViewModel newInstance(IncognitoSwitchUseCase incognitoUseCase,
      Lazy<Context> context, JourneyBookmarkRepository journeyRepository,
      PreferencesRepository preferencesRepository) {
    return new NavigationFooterBasicViewModel(incognitoUseCase, context, journeyRepository, preferencesRepository);
  }

  @Override
  public NavigationFooterBasicViewModel get() {
    // Argument order mirrors the view model constructor. Each call builds a new view model with
    // its own Lazy context, so no cached context is shared between instances.
    return newInstance(incognitoUseCaseProvider.get(), DoubleCheck.lazy(contextProvider), journeyRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }
}
