/*
 * Dagger factory that builds a new AccountViewModel on each get call, using the repository from
 * the booking provider.
 */
package com.cyletec.sojotravel.feature.account;

import com.cyletec.core.data.repo.BookingPreferenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<BookingPreferenceRepository> bookingRepoProvider;

  public AccountViewModel_Factory(Provider<BookingPreferenceRepository> bookingRepoProvider) {
    this.bookingRepoProvider = bookingRepoProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(bookingRepoProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    return new AccountViewModel_Factory(bookingRepoProvider);
  }

  /**
   * Static path for callers that already hold a BookingPreferenceRepository, skipping the
   * provider.
   */
  public static AccountViewModel newInstance(BookingPreferenceRepository bookingRepo) {
    return new AccountViewModel(bookingRepo);
  }
}
