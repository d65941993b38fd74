/*
 * Builds PrivateLegCardViewModel instances for dependency injection. get takes the booking
 * repository and the preferences repository from their providers straight away. The Google client
 * is wrapped so that it is resolved only when the view model first asks for it. newInstance lets a
 * caller pass all three values directly, without providers.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.rhbooking.data.repository.RHBookingRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivateLegCardViewModel_Factory implements Factory<PrivateLegCardViewModel> {
  private final Provider<RHBookingRepository> bookingRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<GoogleClient> googleClientProvider;

  public PrivateLegCardViewModel_Factory(Provider<RHBookingRepository> bookingRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<GoogleClient> googleClientProvider) {
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.googleClientProvider = googleClientProvider;
  }

  @Override
  public PrivateLegCardViewModel get() {
    // DoubleCheck.lazy puts off googleClientProvider.get() until the first Lazy.get() call and
    // keeps that value for every later call, so creating the view model does not build the client.
    return newInstance(bookingRepositoryProvider.get(), preferencesRepositoryProvider.get(), DoubleCheck.lazy(googleClientProvider));
  }

  public static PrivateLegCardViewModel_Factory create(
      Provider<RHBookingRepository> bookingRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<GoogleClient> googleClientProvider) {
    return new PrivateLegCardViewModel_Factory(bookingRepositoryProvider, preferencesRepositoryProvider, googleClientProvider);
  }

  /**
   * This takes a Lazy rather than a plain GoogleClient, so a caller of newInstance must wrap its
   * own client.
   */
  public static PrivateLegCardViewModel newInstance(RHBookingRepository bookingRepository,
      PreferencesRepository preferencesRepository, Lazy<GoogleClient> googleClient) {
    return new PrivateLegCardViewModel(bookingRepository, preferencesRepository, googleClient);
  }
}
