/*
 * Dagger factory for TransitClientImpl whose get wraps the repository provider in
 * DoubleCheck.lazy, so each client asks the provider at most once, on its first geofence call, and
 * reuses that repository afterwards.
 */
package com.cyletec.core.vibeclient.transit;

import com.cyletec.core.vibeclient.transit.repo.TransitServiceRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransitClientImpl_Factory implements Factory<TransitClientImpl> {
  private final Provider<TransitServiceRepository> transitRepoProvider;

  public TransitClientImpl_Factory(Provider<TransitServiceRepository> transitRepoProvider) {
    this.transitRepoProvider = transitRepoProvider;
  }

  public static TransitClientImpl_Factory create(
      Provider<TransitServiceRepository> transitRepoProvider) {
    return new TransitClientImpl_Factory(transitRepoProvider);
  }

  public static TransitClientImpl newInstance(Lazy<TransitServiceRepository> transitRepo) {
    return new TransitClientImpl(transitRepo);
  }

  @Override
  public TransitClientImpl get() {
    // A fresh Lazy is made per get call, so two clients share one repository only if the provider
    // itself returns the same instance.
    return newInstance(DoubleCheck.lazy(transitRepoProvider));
  }
}
