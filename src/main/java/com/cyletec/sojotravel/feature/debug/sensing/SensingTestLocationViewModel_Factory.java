/*
 * Builds SensingTestLocationViewModel instances for Dagger from a stored SensingRepository
 * provider.
 */
package com.cyletec.sojotravel.feature.debug.sensing;

import com.cyletec.sojotravel.data.repository.SensingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensingTestLocationViewModel_Factory implements Factory<SensingTestLocationViewModel> {
  private final Provider<SensingRepository> sensingRepositoryProvider;

  public SensingTestLocationViewModel_Factory(
      Provider<SensingRepository> sensingRepositoryProvider) {
    this.sensingRepositoryProvider = sensingRepositoryProvider;
  }

  public static SensingTestLocationViewModel_Factory create(
      Provider<SensingRepository> sensingRepositoryProvider) {
    return new SensingTestLocationViewModel_Factory(sensingRepositoryProvider);
  }

  /**
   * Builds a view model directly from a repository that is already resolved, without using a
   * provider.
   */
  public static SensingTestLocationViewModel newInstance(SensingRepository sensingRepository) {
    return new SensingTestLocationViewModel(sensingRepository);
  }

  @Override
  public SensingTestLocationViewModel get() {
    // Each call resolves the repository and builds a separate view model.
    return new SensingTestLocationViewModel(sensingRepositoryProvider.get());
  }
}
