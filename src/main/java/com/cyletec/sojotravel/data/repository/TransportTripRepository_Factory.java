/*
 * Supplies TransportTripRepository instances to Dagger, wrapping the Routing provider in a Lazy so
 * it is consulted only when a trip request is first subscribed.
 */
package com.cyletec.sojotravel.data.repository;

import com.cyletec.vibe.Routing;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportTripRepository_Factory implements Factory<TransportTripRepository> {
  private final Provider<Routing> routingProvider;

  public TransportTripRepository_Factory(Provider<Routing> routingProvider) {
    this.routingProvider = routingProvider;
  }

  @Override
  public TransportTripRepository get() {
    // Each repository receives its own DoubleCheck wrapper, so it resolves Routing at most once.
    return newInstance(DoubleCheck.lazy(routingProvider));
  }

  public static TransportTripRepository_Factory create(Provider<Routing> routingProvider) {
    return new TransportTripRepository_Factory(routingProvider);
  }

  public static TransportTripRepository newInstance(Lazy<Routing> routing) {
    return new TransportTripRepository(routing);
  }
}
