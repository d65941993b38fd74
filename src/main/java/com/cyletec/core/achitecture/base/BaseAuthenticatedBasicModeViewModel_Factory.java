/*
 * Builds BaseAuthenticatedBasicModeViewModel objects from an authentication use case and a
 * bookmark use case held as Providers. get resolves both Providers and hands them to newInstance,
 * which calls the constructor, so every get yields a new view model.
 */
package com.cyletec.core.achitecture.base;

import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.BookmarkUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseAuthenticatedBasicModeViewModel_Factory implements Factory<BaseAuthenticatedBasicModeViewModel> {
  private final Provider<AuthenticationUseCase> authUseCaseProvider;

  private final Provider<BookmarkUseCase> bookmarkUseCaseProvider;

  public BaseAuthenticatedBasicModeViewModel_Factory(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<BookmarkUseCase> bookmarkUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.bookmarkUseCaseProvider = bookmarkUseCaseProvider;
  }

  @Override
  public BaseAuthenticatedBasicModeViewModel get() {
    return newInstance(authUseCaseProvider.get(), bookmarkUseCaseProvider.get());
  }

  /**
   * Wraps the Providers without calling them; resolution waits until get.
   */
  public static BaseAuthenticatedBasicModeViewModel_Factory create(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<BookmarkUseCase> bookmarkUseCaseProvider) {
    return new BaseAuthenticatedBasicModeViewModel_Factory(authUseCaseProvider, bookmarkUseCaseProvider);
  }

  /**
   * Lets callers build the view model from use cases they already hold, bypassing the Providers.
   */
  public static BaseAuthenticatedBasicModeViewModel newInstance(
      AuthenticationUseCase authUseCase, BookmarkUseCase bookmarkUseCase) {
    return new BaseAuthenticatedBasicModeViewModel(authUseCase, bookmarkUseCase);
  }
}
