/*
 * Dagger factory that builds a BookmarkInterModalJourneyUseCase from a journey bookmark repository
 * and a booking repository. get() pulls one value from each provider and hands both to
 * newInstance, which calls the constructor, so each call to get() makes a new use case. create()
 * wraps the two providers, and newInstance can be called directly when both dependencies are
 * already resolved.
 */
package com.cyletec.sojotravel.data.usecases.bookmark;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.rhbooking.data.repository.RHBookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkInterModalJourneyUseCase_Factory implements Factory<BookmarkInterModalJourneyUseCase> {
  private final Provider<JourneyBookmarkRepository> bookmarkRepositoryProvider;

  private final Provider<RHBookingRepository> bookingRepositoryProvider;

  public BookmarkInterModalJourneyUseCase_Factory(Provider<JourneyBookmarkRepository> bookmarkRepositoryProvider, Provider<RHBookingRepository> bookingRepositoryProvider) {
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
  }

  @Override
  public BookmarkInterModalJourneyUseCase get() {
    // The providers are resolved here on each call, not in the constructor, so the dependencies
    // are looked up only when a use case is requested.
    return newInstance(bookmarkRepositoryProvider.get(), bookingRepositoryProvider.get());
  }

  public static BookmarkInterModalJourneyUseCase_Factory create(
      Provider<JourneyBookmarkRepository> bookmarkRepositoryProvider,
      Provider<RHBookingRepository> bookingRepositoryProvider) {
    return new BookmarkInterModalJourneyUseCase_Factory(bookmarkRepositoryProvider, bookingRepositoryProvider);
  }

  public static BookmarkInterModalJourneyUseCase newInstance(
      JourneyBookmarkRepository bookmarkRepository, RHBookingRepository bookingRepository) {
    return new BookmarkInterModalJourneyUseCase(bookmarkRepository, bookingRepository);
  }
}
