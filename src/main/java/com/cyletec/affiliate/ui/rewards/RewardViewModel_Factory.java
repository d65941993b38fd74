/*
 * Builds RewardViewModel instances for dependency injection. It holds providers for the user,
 * preferences and affiliate repositories, and each get call takes one value from each provider and
 * builds a view model through newInstance. create is a static shortcut to the constructor, and
 * newInstance lets a caller that already holds the repositories build a view model without
 * providers.
 */
package com.cyletec.affiliate.ui.rewards;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardViewModel_Factory implements Factory<RewardViewModel> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<AffiliateRepository> affiliateRepoProvider;

  public RewardViewModel_Factory(Provider<UserRepository> userRepoProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AffiliateRepository> affiliateRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.affiliateRepoProvider = affiliateRepoProvider;
  }

  @Override
  public RewardViewModel get() {
    // Returns a new view model on every call; nothing is cached here.
    return newInstance(userRepoProvider.get(), preferencesRepositoryProvider.get(), affiliateRepoProvider.get());
  }

  public static RewardViewModel_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AffiliateRepository> affiliateRepoProvider) {
    return new RewardViewModel_Factory(userRepoProvider, preferencesRepositoryProvider, affiliateRepoProvider);
  }

  public static RewardViewModel newInstance(UserRepository userRepo,
      PreferencesRepository preferencesRepository, AffiliateRepository affiliateRepo) {
    return new RewardViewModel(userRepo, preferencesRepository, affiliateRepo);
  }
}
