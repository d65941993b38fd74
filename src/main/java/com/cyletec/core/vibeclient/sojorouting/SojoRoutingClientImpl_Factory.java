/*
 * Dagger factory for SojoRoutingClientImpl that gives the client Lazy handles instead of
 * ready-built dependencies. get() wraps both providers in DoubleCheck.lazy, so the routing repo
 * and the frequency service are only requested when the client first calls get() on each handle.
 * After that, each handle reuses the same instance.
 */
package com.cyletec.core.vibeclient.sojorouting;

import com.cyletec.core.vibeclient.sojorouting.repo.SojoRoutingRepo;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SojoRoutingClientImpl_Factory implements Factory<SojoRoutingClientImpl> {
  private final Provider<SojoRoutingRepo> mmrRepoProvider;

  private final Provider<JourneyFrequencyService> journeyFrequencyServiceProvider;

  public SojoRoutingClientImpl_Factory(Provider<SojoRoutingRepo> mmrRepoProvider,
      Provider<JourneyFrequencyService> journeyFrequencyServiceProvider) {
    this.mmrRepoProvider = mmrRepoProvider;
    this.journeyFrequencyServiceProvider = journeyFrequencyServiceProvider;
  }

  @Override
  public SojoRoutingClientImpl get() {
    // Each get() creates a new pair of Lazy wrappers, so the memoised instances belong to one
    // client and are not shared between clients.
    return newInstance(DoubleCheck.lazy(mmrRepoProvider), DoubleCheck.lazy(journeyFrequencyServiceProvider));
  }

  public static SojoRoutingClientImpl_Factory create(Provider<SojoRoutingRepo> mmrRepoProvider,
      Provider<JourneyFrequencyService> journeyFrequencyServiceProvider) {
    return new SojoRoutingClientImpl_Factory(mmrRepoProvider, journeyFrequencyServiceProvider);
  }

  public static SojoRoutingClientImpl newInstance(Lazy<SojoRoutingRepo> mmrRepo,
      Lazy<JourneyFrequencyService> journeyFrequencyService) {
    return new SojoRoutingClientImpl(mmrRepo, journeyFrequencyService);
  }
}
