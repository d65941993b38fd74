/*
 * Builds ProviderViewModel instances, reading the SwissPassRepository from its provider each time
 * one is requested.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners.detail;

import com.cyletec.core.data.repo.SwissPassRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderViewModel_Factory implements Factory<ProviderViewModel> {
  private final Provider<SwissPassRepository> swissPassRepoProvider;

  public ProviderViewModel_Factory(Provider<SwissPassRepository> swissPassRepoProvider) {
    this.swissPassRepoProvider = swissPassRepoProvider;
  }

  @Override
  public ProviderViewModel get() {
    // Every get() calls the provider and constructs a new ViewModel.
    return newInstance(swissPassRepoProvider.get());
  }

  public static ProviderViewModel_Factory create(Provider<SwissPassRepository> swissPassRepoProvider) {
    return new ProviderViewModel_Factory(swissPassRepoProvider);
  }

  /**
   * Lets callers build the ViewModel from a repository they already hold, without going through a
   * provider.
   */
  public static ProviderViewModel newInstance(SwissPassRepository swissPassRepo) {
    return new ProviderViewModel(swissPassRepo);
  }
}
