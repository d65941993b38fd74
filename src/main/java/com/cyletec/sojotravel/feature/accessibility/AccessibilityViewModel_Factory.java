/*
 * Dagger factory for AccessibilityViewModel. Each get call asks the provider for a
 * PreferencesRepository and passes it to newInstance, which returns a new view model every time.
 */
package com.cyletec.sojotravel.feature.accessibility;

import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessibilityViewModel_Factory implements Factory<AccessibilityViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public AccessibilityViewModel_Factory(
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public AccessibilityViewModel get() {
    return newInstance(preferencesRepositoryProvider.get());
  }

  public static AccessibilityViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new AccessibilityViewModel_Factory(preferencesRepositoryProvider);
  }

  /**
   * Static path for callers that already hold a repository, bypassing the provider.
   */
  public static AccessibilityViewModel newInstance(PreferencesRepository preferencesRepository) {
    return new AccessibilityViewModel(preferencesRepository);
  }
}
