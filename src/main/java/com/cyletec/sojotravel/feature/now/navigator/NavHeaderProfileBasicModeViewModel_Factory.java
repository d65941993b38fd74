/*
 * Builds NavHeaderProfileBasicModeViewModel from a preferences provider and a user repository
 * provider. The providers are only stored at construction. Each get() asks both of them again and
 * returns a new view model. newInstance lets a caller pass the two repositories directly.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavHeaderProfileBasicModeViewModel_Factory implements Factory<NavHeaderProfileBasicModeViewModel> {
  private final Provider<PreferencesRepository> prefRepoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public NavHeaderProfileBasicModeViewModel_Factory(
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.prefRepoProvider = prefRepoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static NavHeaderProfileBasicModeViewModel_Factory create(
      Provider<PreferencesRepository> prefRepoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new NavHeaderProfileBasicModeViewModel_Factory(prefRepoProvider, userRepositoryProvider);
  }

  public static NavHeaderProfileBasicModeViewModel newInstance(PreferencesRepository prefRepo,
      UserRepository userRepository) {
    return new NavHeaderProfileBasicModeViewModel(prefRepo, userRepository);
  }

  @Override
  public NavHeaderProfileBasicModeViewModel get() {
    // Provider values are passed in constructor order, preferences first and then the user
    // repository. Swapping them would not compile, because the types differ.
    return newInstance(prefRepoProvider.get(), userRepositoryProvider.get());
  }
}
