/*
 * Supplies BookmarkUseCase instances to Dagger's object graph: the factory keeps a provider for
 * the journey bookmark repository and builds a use case from it on demand.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkUseCase_Factory implements Factory<BookmarkUseCase> {
  private final Provider<JourneyBookmarkRepository> journeyRepositoryProvider;

  public BookmarkUseCase_Factory(
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider) {
    this.journeyRepositoryProvider = journeyRepositoryProvider;
  }

  public static BookmarkUseCase_Factory create(
      Provider<JourneyBookmarkRepository> journeyRepositoryProvider) {
    return new BookmarkUseCase_Factory(journeyRepositoryProvider);
  }

  public static BookmarkUseCase newInstance(JourneyBookmarkRepository repository) {
    return new BookmarkUseCase(repository);
  }

  @Override
  public BookmarkUseCase get() {
    // Each call pulls the repository from its provider again and builds a fresh BookmarkUseCase,
    // so this factory caches nothing itself.
    return newInstance(journeyRepositoryProvider.get());
  }
}
