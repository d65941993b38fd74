/*
 * Builds LastCardViewModel instances for injection. get asks the bookmark use case provider for a
 * value on every call and passes it to newInstance, so each get returns a new view model.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.last;

import com.cyletec.core.data.usecase.BookmarkUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LastCardViewModel_Factory implements Factory<LastCardViewModel> {
  private final Provider<BookmarkUseCase> bookmarkUseCaseProvider;

  public LastCardViewModel_Factory(Provider<BookmarkUseCase> bookmarkUseCaseProvider) {
    this.bookmarkUseCaseProvider = bookmarkUseCaseProvider;
  }

  @Override
  public LastCardViewModel get() {
    return newInstance(bookmarkUseCaseProvider.get());
  }

  public static LastCardViewModel_Factory create(
      Provider<BookmarkUseCase> bookmarkUseCaseProvider) {
    return new LastCardViewModel_Factory(bookmarkUseCaseProvider);
  }

  /**
   * Static entry point that skips the provider when a use case is already at hand.
   */
  public static LastCardViewModel newInstance(BookmarkUseCase bookmarkUseCase) {
    return new LastCardViewModel(bookmarkUseCase);
  }
}
