/*
 * Supplies PrivacyReviewViewModel instances to Dagger by combining a TermRepository provider and a
 * PreferencesRepository provider.
 */
package com.cyletec.onboarding.onboarding.privacy;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.TermRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyReviewViewModel_Factory implements Factory<PrivacyReviewViewModel> {
  /**
   * The provider order mirrors the view model's constructor: term repository first, preferences
   * repository second.
   */
  private final Provider<TermRepository> termRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public PrivacyReviewViewModel_Factory(Provider<TermRepository> termRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.termRepositoryProvider = termRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public PrivacyReviewViewModel get() {
    // Both providers are read on each call, the term repository before preferences, and a fresh
    // view model is constructed every time.
    return newInstance(termRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }

  public static PrivacyReviewViewModel_Factory create(
      Provider<TermRepository> termRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new PrivacyReviewViewModel_Factory(termRepositoryProvider, preferencesRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold both repositories; the arguments pass
   * straight to the constructor in the same order.
   */
  public static PrivacyReviewViewModel newInstance(TermRepository termRepository,
      PreferencesRepository preferencesRepository) {
    return new PrivacyReviewViewModel(termRepository, preferencesRepository);
  }
}
