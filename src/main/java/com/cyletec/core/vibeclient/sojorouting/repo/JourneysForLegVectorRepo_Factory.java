/*
 * Dagger factory that builds a JourneysForLegVectorRepo from a routing-client provider, handing
 * the repository a lazy handle rather than a ready client.
 */
package com.cyletec.core.vibeclient.sojorouting.repo;

import com.cyletec.vibe.Routing;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneysForLegVectorRepo_Factory implements Factory<JourneysForLegVectorRepo> {
  private final Provider<Routing> routingClientProvider;

  public JourneysForLegVectorRepo_Factory(Provider<Routing> routingClientProvider) {
    this.routingClientProvider = routingClientProvider;
  }

  @Override
  public JourneysForLegVectorRepo get() {
    // DoubleCheck.lazy caches the provider's first result, so the repository gets the same Routing
    // client on every use of its Lazy.
    return newInstance(DoubleCheck.lazy(this.routingClientProvider));
  }

  public static JourneysForLegVectorRepo_Factory create(Provider<Routing> routingClientProvider) {
    return new JourneysForLegVectorRepo_Factory(routingClientProvider);
  }

  public static JourneysForLegVectorRepo newInstance(Lazy<Routing> routingClient) {
    return new JourneysForLegVectorRepo(routingClient);
  }
}
