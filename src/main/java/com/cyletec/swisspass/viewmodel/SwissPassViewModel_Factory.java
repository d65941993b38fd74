/*
 * Creates SwissPassViewModel objects on demand. It stores providers for the repository, the
 * authentication use case and the flavor data. Each get() resolves all three and constructs a
 * fresh view model through newInstance, and no instance is cached here.
 */
package com.cyletec.swisspass.viewmodel;

import com.cyletec.core.data.FlavorData;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwissPassViewModel_Factory implements Factory<SwissPassViewModel> {
  private final Provider<SwissPassRepository> swissPassRepoProvider;

  private final Provider<AuthenticationUseCase> authUserCaseProvider;

  private final Provider<FlavorData> flavorDataProvider;

  public SwissPassViewModel_Factory(Provider<SwissPassRepository> swissPassRepoProvider,
      Provider<AuthenticationUseCase> authUserCaseProvider,
      Provider<FlavorData> flavorDataProvider) {
    this.swissPassRepoProvider = swissPassRepoProvider;
    this.authUserCaseProvider = authUserCaseProvider;
    this.flavorDataProvider = flavorDataProvider;
  }

  /**
   * Same as the constructor; the providers are only read when get() runs.
   */
  public static SwissPassViewModel_Factory create(
      Provider<SwissPassRepository> swissPassRepoProvider,
      Provider<AuthenticationUseCase> authUserCaseProvider,
      Provider<FlavorData> flavorDataProvider) {
    return new SwissPassViewModel_Factory(swissPassRepoProvider, authUserCaseProvider, flavorDataProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies, bypassing the
   * providers.
   */
  public static SwissPassViewModel newInstance(SwissPassRepository swissPassRepo,
      AuthenticationUseCase authUserCase, FlavorData flavorData) {
    return new SwissPassViewModel(swissPassRepo, authUserCase, flavorData);
  }

  @Override
  public SwissPassViewModel get() {
    return newInstance(swissPassRepoProvider.get(), authUserCaseProvider.get(), flavorDataProvider.get());
  }
}
