/*
 * Dagger factory for BookmarkPublicTransitJourneyUseCase, which needs only a journey bookmark
 * repository. get() resolves the provider on every call and passes the repository to newInstance,
 * so each get() yields a new use case. create() builds the factory from the provider, and
 * newInstance builds the use case from a repository that is already resolved.
 */
package com.cyletec.sojotravel.data.usecases.bookmark;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkPublicTransitJourneyUseCase_Factory implements Factory<BookmarkPublicTransitJourneyUseCase> {
  private final Provider<JourneyBookmarkRepository> bookmarkRepositoryProvider;

  public BookmarkPublicTransitJourneyUseCase_Factory(
      Provider<JourneyBookmarkRepository> bookmarkRepositoryProvider) {
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
  }

  @Override
  public BookmarkPublicTransitJourneyUseCase get() {
    return newInstance(bookmarkRepositoryProvider.get());
  }

  public static BookmarkPublicTransitJourneyUseCase_Factory create(
      Provider<JourneyBookmarkRepository> bookmarkRepositoryProvider) {
    return new BookmarkPublicTransitJourneyUseCase_Factory(bookmarkRepositoryProvider);
  }

  public static BookmarkPublicTransitJourneyUseCase newInstance(
      JourneyBookmarkRepository bookmarkRepository) {
    return new BookmarkPublicTransitJourneyUseCase(bookmarkRepository);
  }
}
