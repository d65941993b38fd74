/*
 * Builds RHBookingPreviewViewModel instances from three providers: booking preferences, the
 * geocoding client and location data. The repository and location data are resolved eagerly on
 * each get(). The client is wrapped so it is created only when an address is first fetched.
 */
package com.cyletec.sojotravel.feature.now.bottom.rhbooking;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.googledirection.GoogleClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RHBookingPreviewViewModel_Factory implements Factory<RHBookingPreviewViewModel> {
  private final Provider<BookingPreferenceRepository> bookingPrefRepoProvider;

  private final Provider<GoogleClient> googleClientProvider;

  private final Provider<LocationLiveData> locationLiveDataProvider;

  /**
   * Stores the providers; none is called until get() runs.
   */
  public RHBookingPreviewViewModel_Factory(Provider<BookingPreferenceRepository> bookingPrefRepoProvider,
      Provider<GoogleClient> googleClientProvider,
      Provider<LocationLiveData> locationLiveDataProvider) {
    this.bookingPrefRepoProvider = bookingPrefRepoProvider;
    this.googleClientProvider = googleClientProvider;
    this.locationLiveDataProvider = locationLiveDataProvider;
  }

  public static RHBookingPreviewViewModel_Factory create(
      Provider<BookingPreferenceRepository> bookingPrefRepoProvider,
      Provider<GoogleClient> googleClientProvider,
      Provider<LocationLiveData> locationLiveDataProvider) {
    return new RHBookingPreviewViewModel_Factory(bookingPrefRepoProvider, googleClientProvider, locationLiveDataProvider);
  }

  /**
   * Direct constructor call for callers that already hold the dependencies, including a ready Lazy
   * client.
   */
  public static RHBookingPreviewViewModel newInstance(BookingPreferenceRepository bookingPrefRepo,
      Lazy<GoogleClient> googleClient, LocationLiveData locationLiveData) {
    return new RHBookingPreviewViewModel(bookingPrefRepo, googleClient, locationLiveData);
  }

  @Override
  public RHBookingPreviewViewModel get() {
    // DoubleCheck.lazy wraps the client provider so that each view model resolves it at most once,
    // on first use. A new Lazy is made per call, so separate view models do not share that cached
    // reference.
    return newInstance(bookingPrefRepoProvider.get(), DoubleCheck.lazy(googleClientProvider), locationLiveDataProvider.get());
  }
}
