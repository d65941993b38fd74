/*
 * Dagger factory for AccountAuthenticatedViewModel. It supplies the preferences repository used
 * for the smart-mode check and the booking repository passed on to AccountViewModel. Each get call
 * pulls one instance from each provider and builds a new view model.
 */
package com.cyletec.sojotravel.feature.account;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountAuthenticatedViewModel_Factory implements Factory<AccountAuthenticatedViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<BookingPreferenceRepository> bookingRepoProvider;

  public AccountAuthenticatedViewModel_Factory(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.bookingRepoProvider = bookingRepoProvider;
  }

  @Override
  public AccountAuthenticatedViewModel get() {
    // Arguments follow the constructor's order: the preferences repository first, then the booking
    // repository.
    return newInstance(preferencesRepositoryProvider.get(), bookingRepoProvider.get());
  }

  public static AccountAuthenticatedViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<BookingPreferenceRepository> bookingRepoProvider) {
    return new AccountAuthenticatedViewModel_Factory(preferencesRepositoryProvider, bookingRepoProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model without providers.
   */
  public static AccountAuthenticatedViewModel newInstance(
      PreferencesRepository preferencesRepository, BookingPreferenceRepository bookingRepo) {
    return new AccountAuthenticatedViewModel(preferencesRepository, bookingRepo);
  }
}
