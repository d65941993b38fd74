/*
 * Dagger factory that builds FirstIntentJourneyPatternUseCaseImpl with a PreferencesRepository.
 * get() resolves the provider on every call and passes the repository to newInstance, so it gives
 * a new instance each time. create() wraps the provider, and newInstance can be called directly
 * with a repository that is already resolved.
 */
package com.cyletec.sojotravel.data.usecases.firstintentjourneypattern;

import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirstIntentJourneyPatternUseCaseImpl_Factory implements Factory<FirstIntentJourneyPatternUseCaseImpl> {
  private final Provider<PreferencesRepository> sharedPrefProvider;

  public FirstIntentJourneyPatternUseCaseImpl_Factory(
      Provider<PreferencesRepository> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public FirstIntentJourneyPatternUseCaseImpl get() {
    return newInstance(sharedPrefProvider.get());
  }

  public static FirstIntentJourneyPatternUseCaseImpl_Factory create(
      Provider<PreferencesRepository> sharedPrefProvider) {
    return new FirstIntentJourneyPatternUseCaseImpl_Factory(sharedPrefProvider);
  }

  public static FirstIntentJourneyPatternUseCaseImpl newInstance(
      PreferencesRepository sharedPref) {
    return new FirstIntentJourneyPatternUseCaseImpl(sharedPref);
  }
}
