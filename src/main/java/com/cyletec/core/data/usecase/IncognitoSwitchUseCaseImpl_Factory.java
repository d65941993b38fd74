/*
 * Supplies IncognitoSwitchUseCaseImpl instances to Dagger from a provider of core preferences.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.repo.CorePreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncognitoSwitchUseCaseImpl_Factory implements Factory<IncognitoSwitchUseCaseImpl> {
  private final Provider<CorePreferencesRepository> corePrefProvider;

  public IncognitoSwitchUseCaseImpl_Factory(
      Provider<CorePreferencesRepository> corePrefProvider) {
    this.corePrefProvider = corePrefProvider;
  }

  public static IncognitoSwitchUseCaseImpl_Factory create(
      Provider<CorePreferencesRepository> corePrefProvider) {
    return new IncognitoSwitchUseCaseImpl_Factory(corePrefProvider);
  }

  public static IncognitoSwitchUseCaseImpl newInstance(CorePreferencesRepository corePref) {
    return new IncognitoSwitchUseCaseImpl(corePref);
  }

  @Override
  public IncognitoSwitchUseCaseImpl get() {
    // Each call fetches the preferences repository from its provider and builds a new use case, so
    // this factory keeps no instance itself.
    return newInstance(corePrefProvider.get());
  }
}
