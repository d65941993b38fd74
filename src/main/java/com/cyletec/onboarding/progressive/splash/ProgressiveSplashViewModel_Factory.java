/*
 * Creates ProgressiveSplashViewModel instances for Dagger, each wrapping the TermRepository that
 * its provider yields.
 */
package com.cyletec.onboarding.progressive.splash;

import com.cyletec.core.data.repo.TermRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressiveSplashViewModel_Factory implements Factory<ProgressiveSplashViewModel> {
  private final Provider<TermRepository> termRepositoryProvider;

  public ProgressiveSplashViewModel_Factory(Provider<TermRepository> termRepositoryProvider) {
    this.termRepositoryProvider = termRepositoryProvider;
  }

  @Override
  public ProgressiveSplashViewModel get() {
    // The repository is looked up on every call, so each get() returns a distinct view model.
    return newInstance(termRepositoryProvider.get());
  }

  public static ProgressiveSplashViewModel_Factory create(
      Provider<TermRepository> termRepositoryProvider) {
    return new ProgressiveSplashViewModel_Factory(termRepositoryProvider);
  }

  /**
   * Builds the view model straight from an already-resolved repository, skipping the provider.
   */
  public static ProgressiveSplashViewModel newInstance(TermRepository termRepository) {
    return new ProgressiveSplashViewModel(termRepository);
  }
}
