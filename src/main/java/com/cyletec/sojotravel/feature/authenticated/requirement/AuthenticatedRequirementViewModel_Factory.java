/*
 * Builds AuthenticatedRequirementViewModel instances from an authentication use case provider and
 * an incognito-switch use case provider. get resolves both providers and delegates to newInstance,
 * which calls the constructor, so every get returns a new view model rather than a shared one.
 */
package com.cyletec.sojotravel.feature.authenticated.requirement;

import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticatedRequirementViewModel_Factory implements Factory<AuthenticatedRequirementViewModel> {
  private final Provider<AuthenticationUseCase> authUseCaseProvider;

  private final Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider;

  public AuthenticatedRequirementViewModel_Factory(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.incognitoUseCaseProvider = incognitoUseCaseProvider;
  }

  /**
   * Resolves the authentication use case before the incognito use case, matching the constructor's
   * parameter order.
   */
  @Override
  public AuthenticatedRequirementViewModel get() {
    return newInstance(authUseCaseProvider.get(), incognitoUseCaseProvider.get());
  }

  public static AuthenticatedRequirementViewModel_Factory create(
      Provider<AuthenticationUseCase> authUseCaseProvider,
      Provider<IncognitoSwitchUseCase> incognitoUseCaseProvider) {
    return new AuthenticatedRequirementViewModel_Factory(authUseCaseProvider, incognitoUseCaseProvider);
  }

  /**
   * Lets a caller that already holds both use cases build the view model without going through
   * providers.
   */
  public static AuthenticatedRequirementViewModel newInstance(AuthenticationUseCase authUseCase,
      IncognitoSwitchUseCase incognitoUseCase) {
    return new AuthenticatedRequirementViewModel(authUseCase, incognitoUseCase);
  }
}
