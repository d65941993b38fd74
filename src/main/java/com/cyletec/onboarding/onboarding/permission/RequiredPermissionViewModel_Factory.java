/*
 * Builds RequiredPermissionViewModel instances for Dagger from a single PreferencesRepository
 * provider.
 */
package com.cyletec.onboarding.onboarding.permission;

import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequiredPermissionViewModel_Factory implements Factory<RequiredPermissionViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public RequiredPermissionViewModel_Factory(
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public RequiredPermissionViewModel get() {
    // Resolves the repository at call time, so every get() constructs a new view model around
    // whatever instance the provider returns.
    return newInstance(preferencesRepositoryProvider.get());
  }

  public static RequiredPermissionViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new RequiredPermissionViewModel_Factory(preferencesRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model without going through a
   * provider.
   */
  public static RequiredPermissionViewModel newInstance(
      PreferencesRepository preferencesRepository) {
    return new RequiredPermissionViewModel(preferencesRepository);
  }
}
