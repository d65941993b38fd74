/*
 * Builds UserLoginStrategy instances for Dagger. get asks the stored AuthenticationUseCase
 * provider for a value on each call and passes it to newInstance, which calls the constructor, so
 * every get call returns a new strategy.
 */
package com.cyletec.sojotravel.feature.account.authentication;

import com.cyletec.core.data.usecase.AuthenticationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLoginStrategy_Factory implements Factory<UserLoginStrategy> {
  private final Provider<AuthenticationUseCase> authUserCaseProvider;

  public UserLoginStrategy_Factory(Provider<AuthenticationUseCase> authUserCaseProvider) {
    this.authUserCaseProvider = authUserCaseProvider;
  }

  public static UserLoginStrategy_Factory create(
      Provider<AuthenticationUseCase> authUserCaseProvider) {
    return new UserLoginStrategy_Factory(authUserCaseProvider);
  }

  /**
   * Usable without any provider when the use case is already at hand.
   */
  public static UserLoginStrategy newInstance(AuthenticationUseCase authUserCase) {
    return new UserLoginStrategy(authUserCase);
  }

  @Override
  public UserLoginStrategy get() {
    return newInstance(authUserCaseProvider.get());
  }
}
