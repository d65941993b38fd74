/*
 * Builds ProfileViewModel from four dependencies held as providers. get resolves all four at call
 * time and passes them to newInstance, which calls the constructor directly. Because of that, each
 * get returns a new view model, while any sharing of its dependencies comes only from how those
 * providers cache.
 */
package com.cyletec.profile;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.core.vibeclient.profile.ProfileClient;
import com.cyletec.utils.validation.Validation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProfileClient> profileClientProvider;

  private final Provider<Validation> validationProvider;

  /**
   * Only stores the providers. No dependency is created until get is called.
   */
  public ProfileViewModel_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
                                  Provider<UserRepository> userRepositoryProvider,
                                  Provider<ProfileClient> profileClientProvider,
                                  Provider<Validation> validationProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.profileClientProvider = profileClientProvider;
    this.validationProvider = validationProvider;
  }

  public static ProfileViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProfileClient> profileClientProvider, Provider<Validation> validationProvider) {
    return new ProfileViewModel_Factory(preferencesRepositoryProvider, userRepositoryProvider, profileClientProvider, validationProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the view model without going
   * through providers.
   */
  public static ProfileViewModel newInstance(PreferencesRepository preferencesRepository,
                                             UserRepository userRepository,
                                             ProfileClient profileClient,
                                             Validation validation) {
    return new ProfileViewModel(preferencesRepository, userRepository, profileClient, validation);
  }

  @Override
  public ProfileViewModel get() {
    // All four providers are asked each time. In DaggerProfileComponent only the Validation
    // provider caches, so two view models share one Validation but get the repositories and client
    // fresh from CoreComponent.
    return newInstance(preferencesRepositoryProvider.get(), userRepositoryProvider.get(), profileClientProvider.get(), validationProvider.get());
  }
}
