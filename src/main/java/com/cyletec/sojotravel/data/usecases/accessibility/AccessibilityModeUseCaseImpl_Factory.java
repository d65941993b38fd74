/*
 * Supplies AccessibilityModeUseCaseImpl instances to Dagger. Unlike the repository factories, it
 * takes the preferences repository straight from its provider on every get(), with no Lazy
 * wrapper, so that repository is resolved when the use case is built. create() builds the factory
 * from a provider, and newInstance() builds the use case from a repository the caller has already
 * resolved.
 */
package com.cyletec.sojotravel.data.usecases.accessibility;

import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessibilityModeUseCaseImpl_Factory implements Factory<AccessibilityModeUseCaseImpl> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public AccessibilityModeUseCaseImpl_Factory(
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public AccessibilityModeUseCaseImpl get() {
    return newInstance(preferencesRepositoryProvider.get());
  }

  public static AccessibilityModeUseCaseImpl_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new AccessibilityModeUseCaseImpl_Factory(preferencesRepositoryProvider);
  }

  public static AccessibilityModeUseCaseImpl newInstance(
      PreferencesRepository preferencesRepository) {
    return new AccessibilityModeUseCaseImpl(preferencesRepository);
  }
}
