/*
 * Dagger factory for SojoRoutingRepo: create() captures providers for the Routing client and
 * RoutingApi, and each get() pulls both from those providers and builds a new repository.
 */
package com.cyletec.core.vibeclient.sojorouting.repo;

import com.cyletec.core.vibeclient.sojorouting.api.RoutingApi;
import com.cyletec.vibe.Routing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SojoRoutingRepo_Factory implements Factory<SojoRoutingRepo> {
  private final Provider<Routing> routingProvider;

  private final Provider<RoutingApi> routingApiProvider;

  public SojoRoutingRepo_Factory(Provider<Routing> routingProvider,
      Provider<RoutingApi> routingApiProvider) {
    this.routingProvider = routingProvider;
    this.routingApiProvider = routingApiProvider;
  }

  @Override
  public SojoRoutingRepo get() {
    // Both providers are resolved eagerly on each call, unlike the lazy client in the journeys
    // factory; whether instances are shared depends on the providers' scoping.
    return newInstance(routingProvider.get(), routingApiProvider.get());
  }

  public static SojoRoutingRepo_Factory create(Provider<Routing> routingProvider,
      Provider<RoutingApi> routingApiProvider) {
    return new SojoRoutingRepo_Factory(routingProvider, routingApiProvider);
  }

  public static SojoRoutingRepo newInstance(Routing routing, RoutingApi routingApi) {
    return new SojoRoutingRepo(routing, routingApi);
  }
}
