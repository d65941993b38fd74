/*
 * Creates RidingViewModel objects for dependency injection. get() takes a repository from its
 * provider, wraps the client provider in a lazy handle, and passes both to newInstance. The static
 * create and newInstance methods let generated code build the factory or the view model directly
 * from providers or ready values.
 */
package com.cyletec.booking.feature.booking.riding;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RidingViewModel_Factory implements Factory<RidingViewModel> {
  private final Provider<UpstreamClient> upstreamClientProvider;

  private final Provider<BookingPreferenceRepository> bookingRepoProvider;

  public RidingViewModel_Factory(Provider<UpstreamClient> upstreamClientProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    this.upstreamClientProvider = upstreamClientProvider;
    this.bookingRepoProvider = bookingRepoProvider;
  }

  @Override
  public RidingViewModel get() {
    // DoubleCheck.lazy delays building the client until the view model first asks for it. After
    // that, every call returns that same instance, while the repository is fetched right away on
    // each get().
    return newInstance(DoubleCheck.lazy(upstreamClientProvider), bookingRepoProvider.get());
  }

  public static RidingViewModel_Factory create(
      Provider<UpstreamClient> upstreamClientProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    return new RidingViewModel_Factory(upstreamClientProvider, bookingRepoProvider);
  }

  public static RidingViewModel newInstance(Lazy<UpstreamClient> upstreamClient,
      BookingPreferenceRepository bookingRepo) {
    return new RidingViewModel(upstreamClient, bookingRepo);
  }
}
