/*
 * Builds BookingUserInfoViewModel instances from three repository providers. get() pulls one
 * SwissPassRepository, one PaymentRepository and one BookingPreferenceRepository and passes them
 * to newInstance, which calls the constructor in that argument order. create only wraps the
 * constructor, for callers that hold providers.
 */
package com.cyletec.booking.feature.booking.userinfo;

import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.SwissPassRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingUserInfoViewModel_Factory implements Factory<BookingUserInfoViewModel> {
  private final Provider<SwissPassRepository> swissPassRepoProvider;

  private final Provider<PaymentRepository> paymentRepoProvider;

  private final Provider<BookingPreferenceRepository> bookingRepoProvider;

  public BookingUserInfoViewModel_Factory(Provider<SwissPassRepository> swissPassRepoProvider,
      Provider<PaymentRepository> paymentRepoProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    this.swissPassRepoProvider = swissPassRepoProvider;
    this.paymentRepoProvider = paymentRepoProvider;
    this.bookingRepoProvider = bookingRepoProvider;
  }

  /**
   * Returns a new view model on every call, because newInstance always invokes the constructor.
   * Only the repositories can be shared between view models, depending on how their providers are
   * bound.
   */
  @Override
  public BookingUserInfoViewModel get() {
    return newInstance(swissPassRepoProvider.get(), paymentRepoProvider.get(), bookingRepoProvider.get());
  }

  public static BookingUserInfoViewModel_Factory create(
      Provider<SwissPassRepository> swissPassRepoProvider,
      Provider<PaymentRepository> paymentRepoProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    return new BookingUserInfoViewModel_Factory(swissPassRepoProvider, paymentRepoProvider, bookingRepoProvider);
  }

  /**
   * Lets a caller that already has the three repositories build the view model without any
   * providers.
   */
  public static BookingUserInfoViewModel newInstance(SwissPassRepository swissPassRepo,
      PaymentRepository paymentRepo, BookingPreferenceRepository bookingRepo) {
    return new BookingUserInfoViewModel(swissPassRepo, paymentRepo, bookingRepo);
  }
}
