/*
 * Builds the base NavigationFooterViewModel from three providers: the incognito switch use case,
 * Context and the journey bookmark repository. Unlike the basic and authenticated factories, no
 * preferences repository is involved. get() resolves the use case and repository at once, but
 * passes Context as a DoubleCheck.lazy wrapper, which asks the provider on first use and then
 * keeps that instance. newInstance serves callers that already hold the values.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.vibe.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationFooterViewModel_Factory implements Factory<NavigationFooterViewModel> {
  private final Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<JourneyBookmarkRepository> journeyRepositoryProvider;

  public NavigationFooterViewModel_Factory(
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider) {
    this.incognitoUseCaseProvider = incognitoUseCaseProvider;
    this.contextProvider = contextProvider;
    this.journeyRepositoryProvider = journeyRepositoryProvider;
  }

  public static NavigationFooterViewModel_Factory create(
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider) {
    return new NavigationFooterViewModel_Factory(incognitoUseCaseProvider, contextProvider, journeyRepositoryProvider);
  }

  public static NavigationFooterViewModel newInstance(IncognitoSwitchUseCase incognitoUseCase,
      Lazy<Context> context, JourneyBookmarkRepository journeyRepository) {
    return new NavigationFooterViewModel(incognitoUseCase, context, journeyRepository);
  }

  @Override
  public NavigationFooterViewModel get() {
    // Arguments follow the constructor order: use case, lazy context, journey repository. A new
    // Lazy is created on every call, so each view model caches its own context.
    return newInstance(incognitoUseCaseProvider.get(), DoubleCheck.lazy(contextProvider), journeyRepositoryProvider.get());
  }
}
