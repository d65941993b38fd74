/*
 * Builds ManageAccountAuthenticatedModeViewModel instances for Dagger from two providers. get
 * pulls one AuthenticationUseCase and one PreferencesRepository on each call and passes them to
 * newInstance, which calls the constructor, so each get returns a new view model. Arguments follow
 * the constructor's order: use case first, repository second.
 */
package com.cyletec.sojotravel.feature.account.manage;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageAccountAuthenticatedModeViewModel_Factory implements Factory<ManageAccountAuthenticatedModeViewModel> {
  private final Provider<AuthenticationUseCase> authUseCaseProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public ManageAccountAuthenticatedModeViewModel_Factory(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static ManageAccountAuthenticatedModeViewModel_Factory create(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new ManageAccountAuthenticatedModeViewModel_Factory(authUseCaseProvider, preferencesRepositoryProvider);
  }

  /**
   * Static path for callers that already hold both dependencies and need no providers.
   */
  public static ManageAccountAuthenticatedModeViewModel newInstance(
      AuthenticationUseCase authUseCase, PreferencesRepository preferencesRepository) {
    return new ManageAccountAuthenticatedModeViewModel(authUseCase, preferencesRepository);
  }

  @Override
  public ManageAccountAuthenticatedModeViewModel get() {
    return newInstance(authUseCaseProvider.get(), preferencesRepositoryProvider.get());
  }
}
