/*
 * Creates BaseAuthenticatedViewModel instances from Providers of the authentication and bookmark
 * use cases. Each get resolves both Providers anew and passes them to newInstance, so no instance
 * is cached or shared.
 */
package com.cyletec.core.achitecture.base;

import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.BookmarkUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseAuthenticatedViewModel_Factory implements Factory<BaseAuthenticatedViewModel> {
  private final Provider<AuthenticationUseCase> authUseCaseProvider;

  private final Provider<BookmarkUseCase> bookmarkUseCaseProvider;

  public BaseAuthenticatedViewModel_Factory(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<BookmarkUseCase> bookmarkUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.bookmarkUseCaseProvider = bookmarkUseCaseProvider;
  }

  @Override
  public BaseAuthenticatedViewModel get() {
    return newInstance(authUseCaseProvider.get(), bookmarkUseCaseProvider.get());
  }

  /**
   * Only stores the Providers; building waits for get.
   */
  public static BaseAuthenticatedViewModel_Factory create(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<BookmarkUseCase> bookmarkUseCaseProvider) {
    return new BaseAuthenticatedViewModel_Factory(authUseCaseProvider, bookmarkUseCaseProvider);
  }

  /**
   * Direct construction for callers that already hold both use cases; the constructor throws if
   * either is null.
   */
  public static BaseAuthenticatedViewModel newInstance(
      AuthenticationUseCase authUseCase, BookmarkUseCase bookmarkUseCase) {
    return new BaseAuthenticatedViewModel(authUseCase, bookmarkUseCase);
  }
}
