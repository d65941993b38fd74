/*
 * Builds the base NavHeaderProfileViewModel from a preferences provider and a user repository
 * provider. It has the same shape as the basic-mode factory. The providers are kept at
 * construction and queried only in get(), which returns a new view model on every call.
 * newInstance accepts already-resolved repositories.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavHeaderProfileViewModel_Factory implements Factory<NavHeaderProfileViewModel> {
  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public NavHeaderProfileViewModel_Factory(Provider<PreferencesRepository> prefRepoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.prefRepoProvider = prefRepoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static NavHeaderProfileViewModel_Factory create(
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new NavHeaderProfileViewModel_Factory(prefRepoProvider, userRepositoryProvider);
  }

  public static NavHeaderProfileViewModel newInstance(PreferencesRepository prefRepo,
      UserRepository userRepository) {
    return new NavHeaderProfileViewModel(prefRepo, userRepository);
  }

  @Override
  public NavHeaderProfileViewModel get() {
    // Both providers are asked on each call, so each view model gets whatever instances the
    // providers hand out at that moment.
    return newInstance(prefRepoProvider.get(), userRepositoryProvider.get());
  }
}
