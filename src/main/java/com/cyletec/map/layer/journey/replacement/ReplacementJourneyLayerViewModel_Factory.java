/*
 * Lets Dagger build ReplacementJourneyLayerViewModel. The factory holds a Provider of
 * JourneyMapDataRepository, and get() asks it for a repository and hands that to newInstance.
 */
package com.cyletec.map.layer.journey.replacement;

import com.cyletec.map.data.repository.JourneyMapDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates ReplacementJourneyLayerViewModel from the journey map data repository. Each get() call
 * builds a new view model.
 */
public final class ReplacementJourneyLayerViewModel_Factory implements Factory<ReplacementJourneyLayerViewModel> {
  private final Provider<JourneyMapDataRepository> repoProvider;

  public ReplacementJourneyLayerViewModel_Factory(Provider<JourneyMapDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static ReplacementJourneyLayerViewModel_Factory create(Provider<JourneyMapDataRepository> repoProvider) {
    return new ReplacementJourneyLayerViewModel_Factory(repoProvider);
  }

  /**
   * Builds the view model from a repository given directly, without the provider; get() also goes
   * through here.
   */
  public static ReplacementJourneyLayerViewModel newInstance(JourneyMapDataRepository repo) {
    return new ReplacementJourneyLayerViewModel(repo);
  }

  @Override
  public ReplacementJourneyLayerViewModel get() {
    return newInstance(repoProvider.get());
  }
}
