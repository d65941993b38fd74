/*
 * Produces ProgressivePrivacyReviewViewModel instances for Dagger from a term repository provider
 * and a preferences repository provider.
 */
package com.cyletec.onboarding.progressive.privacyreview;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.TermRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressivePrivacyReviewViewModel_Factory implements Factory<ProgressivePrivacyReviewViewModel> {
  /**
   * Both providers are kept unresolved, so lookups happen only when a view model is requested.
   */
  private final Provider<TermRepository> termRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public ProgressivePrivacyReviewViewModel_Factory(Provider<TermRepository> termRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.termRepositoryProvider = termRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public ProgressivePrivacyReviewViewModel get() {
    // Each get() reads the term repository first, then the preferences repository, and wraps them
    // in a new view model; no instance is cached here.
    return newInstance(termRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }

  public static ProgressivePrivacyReviewViewModel_Factory create(
      Provider<TermRepository> termRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new ProgressivePrivacyReviewViewModel_Factory(termRepositoryProvider, preferencesRepositoryProvider);
  }

  /**
   * Builds the view model directly from already-resolved repositories, in the same argument order
   * that get() uses.
   */
  public static ProgressivePrivacyReviewViewModel newInstance(TermRepository termRepository,
      PreferencesRepository preferencesRepository) {
    return new ProgressivePrivacyReviewViewModel(termRepository, preferencesRepository);
  }
}
