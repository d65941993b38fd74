/*
 * Builds ManageAccountViewModel instances for Dagger. get asks the AuthenticationUseCase provider
 * for a value on every call and hands it to newInstance, which calls the constructor, so each get
 * yields a new view model.
 */
package com.cyletec.sojotravel.feature.account.manage;

import com.cyletec.core.data.usecase.AuthenticationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageAccountViewModel_Factory implements Factory<ManageAccountViewModel> {
  private final Provider<AuthenticationUseCase> authUseCaseProvider;

  public ManageAccountViewModel_Factory(Provider<AuthenticationUseCase> authUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
  }

  public static ManageAccountViewModel_Factory create(
      Provider<AuthenticationUseCase> authUseCaseProvider) {
    return new ManageAccountViewModel_Factory(authUseCaseProvider);
  }

  /**
   * Static path for a caller that already holds the use case.
   */
  public static ManageAccountViewModel newInstance(AuthenticationUseCase authUseCase) {
    return new ManageAccountViewModel(authUseCase);
  }

  @Override
  public ManageAccountViewModel get() {
    return newInstance(authUseCaseProvider.get());
  }
}
