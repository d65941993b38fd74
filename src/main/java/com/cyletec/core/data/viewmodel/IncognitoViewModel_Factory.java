/*
 * Builds IncognitoViewModel instances for Dagger from four stored providers. create and the
 * constructor only keep the providers. get calls the preferences repository, switch use case and
 * bookmark repository providers once each, right away. The Context is handed over as a Lazy
 * instead, so its provider is not called until the view model first asks for it. newInstance
 * builds the view model directly for callers that already hold every dependency.
 */
package com.cyletec.core.data.viewmodel;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.vibe.Context;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncognitoViewModel_Factory implements Factory<IncognitoViewModel> {
  private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;

  private final Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<JourneyBookmarkRepository> journeyRepositoryProvider;

  public IncognitoViewModel_Factory(
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider,
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider) {
    this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
    this.incognitoUseCaseProvider = incognitoUseCaseProvider;
    this.contextProvider = contextProvider;
    this.journeyRepositoryProvider = journeyRepositoryProvider;
  }

  public static IncognitoViewModel_Factory create(
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider,
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider) {
    return new IncognitoViewModel_Factory(corePreferencesRepositoryProvider, incognitoUseCaseProvider, contextProvider, journeyRepositoryProvider);
  }

  public static IncognitoViewModel newInstance(
      CorePreferencesRepository corePreferencesRepository,
      IncognitoSwitchUseCase incognitoUseCase, Lazy<Context> contextLazy,
      JourneyBookmarkRepository journeyRepository) {
    return new IncognitoViewModel(corePreferencesRepository, incognitoUseCase, contextLazy, journeyRepository);
  }

  @Override
  public IncognitoViewModel get() {
    // DoubleCheck.lazy wraps the Context provider so that it runs at most once, on the first
    // Lazy.get, and later calls return the same value. Each call to get makes a new wrapper, so
    // two view models never share one cached Context.
    return newInstance(corePreferencesRepositoryProvider.get(), incognitoUseCaseProvider.get(), DoubleCheck.lazy(contextProvider), journeyRepositoryProvider.get());
  }
}
