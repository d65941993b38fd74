/*
 * Dagger factory for JourneyFrequencyService. Each get() takes a JourneysForLegVectorRepo from the
 * injected provider and passes it to newInstance, so every call builds a new service around
 * whatever repo the provider returns.
 */
package com.cyletec.core.vibeclient.sojorouting;

import com.cyletec.core.vibeclient.sojorouting.repo.JourneysForLegVectorRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyFrequencyService_Factory implements Factory<JourneyFrequencyService> {
  private final Provider<JourneysForLegVectorRepo> journeysForLegVectorRepoProvider;

  public JourneyFrequencyService_Factory(
      Provider<JourneysForLegVectorRepo> journeysForLegVectorRepoProvider) {
    this.journeysForLegVectorRepoProvider = journeysForLegVectorRepoProvider;
  }

  @Override
  public JourneyFrequencyService get() {
    return newInstance(journeysForLegVectorRepoProvider.get());
  }

  public static JourneyFrequencyService_Factory create(
      Provider<JourneysForLegVectorRepo> journeysForLegVectorRepoProvider) {
    return new JourneyFrequencyService_Factory(journeysForLegVectorRepoProvider);
  }

  /**
   * Builds the service from a repo the caller already holds, without going through a provider.
   */
  public static JourneyFrequencyService newInstance(
      JourneysForLegVectorRepo journeysForLegVectorRepo) {
    return new JourneyFrequencyService(journeysForLegVectorRepo);
  }
}
