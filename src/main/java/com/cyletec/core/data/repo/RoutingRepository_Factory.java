/*
 * Supplies RoutingRepository for Dagger; get() wraps the SojoRoutingClient provider in a Lazy
 * instead of resolving it, so building the repository does not build the client.
 */
package com.cyletec.core.data.repo;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoutingRepository_Factory implements Factory<RoutingRepository> {
  private final Provider<SojoRoutingClient> routingClientProvider;

  public RoutingRepository_Factory(Provider<SojoRoutingClient> routingClientProvider) {
    this.routingClientProvider = routingClientProvider;
  }

  @Override
  public RoutingRepository get() {
    // DoubleCheck.lazy calls the provider once, on the first get(), and returns the same client on
    // later calls even if the provider would yield new ones.
    return newInstance(DoubleCheck.lazy(routingClientProvider));
  }

  public static RoutingRepository_Factory create(
      Provider<SojoRoutingClient> routingClientProvider) {
    return new RoutingRepository_Factory(routingClientProvider);
  }

  public static RoutingRepository newInstance(Lazy<SojoRoutingClient> routingClient) {
    return new RoutingRepository(routingClient);
  }
}
