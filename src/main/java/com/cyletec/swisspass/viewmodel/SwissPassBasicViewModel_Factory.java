/*
 * Builds SwissPassBasicViewModel instances from three providers: the repository, the
 * authentication use case and the flavor data. get() pulls a value from each provider and passes
 * them to newInstance, which calls the constructor, so every get() returns a new view model.
 */
package com.cyletec.swisspass.viewmodel;

import com.cyletec.core.data.FlavorData;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwissPassBasicViewModel_Factory implements Factory<SwissPassBasicViewModel> {
  private final Provider<SwissPassRepository> swissPassRepoProvider;

  private final Provider<AuthenticationUseCase> authUserCaseProvider;

  private final Provider<FlavorData> flavorDataProvider;

  public SwissPassBasicViewModel_Factory(Provider<SwissPassRepository> swissPassRepoProvider,
      Provider<AuthenticationUseCase> authUserCaseProvider,
      Provider<FlavorData> flavorDataProvider) {
    this.swissPassRepoProvider = swissPassRepoProvider;
    this.authUserCaseProvider = authUserCaseProvider;
    this.flavorDataProvider = flavorDataProvider;
  }

  /**
   * Static shortcut for the constructor; the providers stay unread until get() runs.
   */
  public static SwissPassBasicViewModel_Factory create(
      Provider<SwissPassRepository> swissPassRepoProvider,
      Provider<AuthenticationUseCase> authUserCaseProvider,
      Provider<FlavorData> flavorDataProvider) {
    return new SwissPassBasicViewModel_Factory(swissPassRepoProvider, authUserCaseProvider, flavorDataProvider);
  }

  /**
   * Usable without providers when the three dependencies are already at hand; the argument order
   * matches the view model constructor.
   */
  public static SwissPassBasicViewModel newInstance(SwissPassRepository swissPassRepo,
      AuthenticationUseCase authUserCase, FlavorData flavorData) {
    return new SwissPassBasicViewModel(swissPassRepo, authUserCase, flavorData);
  }

  @Override
  public SwissPassBasicViewModel get() {
    return newInstance(swissPassRepoProvider.get(), authUserCaseProvider.get(), flavorDataProvider.get());
  }
}
