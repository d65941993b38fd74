/*
 * Dagger factory that builds a new RequirementListViewModel on every get, taking the
 * AuthenticationUseCase from its provider at that moment. create wraps a provider, and newInstance
 * constructs the view model directly from a given use case.
 */
package com.cyletec.core.achitecture.permission.requirement;

import com.cyletec.core.data.usecase.AuthenticationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequirementListViewModel_Factory implements Factory<RequirementListViewModel> {
  private final Provider<AuthenticationUseCase> authUserCaseProvider;

  public RequirementListViewModel_Factory(Provider<AuthenticationUseCase> authUserCaseProvider) {
    this.authUserCaseProvider = authUserCaseProvider;
  }

  @Override
  public RequirementListViewModel get() {
    // Queries the provider on each call, so the view models may or may not share a use case
    // depending on how that provider is scoped.
    return newInstance(authUserCaseProvider.get());
  }

  public static RequirementListViewModel_Factory create(
      Provider<AuthenticationUseCase> authUserCaseProvider) {
    return new RequirementListViewModel_Factory(authUserCaseProvider);
  }

  public static RequirementListViewModel newInstance(AuthenticationUseCase authUserCase) {
    return new RequirementListViewModel(authUserCase);
  }
}
