/*
 * Dagger factory for AffiliateDetailViewModel. Each get() call pulls one UserRepository and one
 * PreferencesRepository from the stored providers and passes them to newInstance, which calls the
 * constructor directly. create only wraps the two providers, so nothing is resolved until get()
 * runs.
 */
package com.cyletec.affiliate.ui.affiliatedetail;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AffiliateDetailViewModel_Factory implements Factory<AffiliateDetailViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PreferencesRepository> prefRepositoryProvider;

  public AffiliateDetailViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<PreferencesRepository> prefRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
  }

  @Override
  public AffiliateDetailViewModel get() {
    // Builds a new view model on every call, and whether the repositories are shared depends on
    // how the providers are scoped.
    return newInstance(userRepositoryProvider.get(), prefRepositoryProvider.get());
  }

  public static AffiliateDetailViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferencesRepository> prefRepositoryProvider) {
    return new AffiliateDetailViewModel_Factory(userRepositoryProvider, prefRepositoryProvider);
  }

  /**
   * Usable without providers when both repositories are already at hand.
   */
  public static AffiliateDetailViewModel newInstance(UserRepository userRepository,
      PreferencesRepository prefRepository) {
    return new AffiliateDetailViewModel(userRepository, prefRepository);
  }
}
