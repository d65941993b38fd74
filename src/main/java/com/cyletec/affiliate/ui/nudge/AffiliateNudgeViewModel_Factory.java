/*
 * Supplies AffiliateNudgeViewModel instances for Dagger. The three providers for the user,
 * preferences and affiliate repositories are kept from the constructor or create. Each get()
 * resolves all three again and builds a fresh view model through newInstance, so no instance is
 * cached here. newInstance is public so code that already holds the repositories can build the
 * view model directly.
 */
package com.cyletec.affiliate.ui.nudge;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AffiliateNudgeViewModel_Factory implements Factory<AffiliateNudgeViewModel> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<AffiliateRepository> affiliateRepoProvider;

  public AffiliateNudgeViewModel_Factory(Provider<UserRepository> userRepoProvider,
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<AffiliateRepository> affiliateRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.prefRepoProvider = prefRepoProvider;
    this.affiliateRepoProvider = affiliateRepoProvider;
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static AffiliateNudgeViewModel_Factory create(
      Provider<UserRepository> userRepoProvider, Provider<PreferencesRepository> prefRepoProvider,
      Provider<AffiliateRepository> affiliateRepoProvider) {
    return new AffiliateNudgeViewModel_Factory(userRepoProvider, prefRepoProvider, affiliateRepoProvider);
  }

  public static AffiliateNudgeViewModel newInstance(UserRepository userRepo,
      PreferencesRepository prefRepo, AffiliateRepository affiliateRepo) {
    return new AffiliateNudgeViewModel(userRepo, prefRepo, affiliateRepo);
  }

  @Override
  public AffiliateNudgeViewModel get() {
    // Providers are resolved in argument order (user, preferences, affiliate), matching
    // newInstance's parameters one to one.
    return newInstance(userRepoProvider.get(), prefRepoProvider.get(), affiliateRepoProvider.get());
  }
}
