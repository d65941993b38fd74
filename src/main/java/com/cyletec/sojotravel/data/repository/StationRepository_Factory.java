/*
 * Supplies StationRepository instances to Dagger with Routing deferred behind a Lazy, so the
 * routing provider runs only when a repository first uses it.
 */
package com.cyletec.sojotravel.data.repository;

import com.cyletec.vibe.Routing;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StationRepository_Factory implements Factory<StationRepository> {
  private final Provider<Routing> routingProvider;

  public StationRepository_Factory(Provider<Routing> routingProvider) {
    this.routingProvider = routingProvider;
  }

  @Override
  public StationRepository get() {
    // A new wrapper per get() means each repository separately caches whatever the routing
    // provider returns.
    return newInstance(DoubleCheck.lazy(routingProvider));
  }

  public static StationRepository_Factory create(Provider<Routing> routingProvider) {
    return new StationRepository_Factory(routingProvider);
  }

  public static StationRepository newInstance(Lazy<Routing> routing) {
    return new StationRepository(routing);
  }
}
