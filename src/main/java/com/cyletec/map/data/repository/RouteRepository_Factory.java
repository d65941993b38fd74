/*
 * Builds RouteRepository instances for dependency injection from providers of its two clients.
 */
package com.cyletec.map.data.repository;

import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.core.vibeclient.stop.StopClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteRepository_Factory implements Factory<RouteRepository> {
  private final Provider<RouteClient> routeClientProvider;

  private final Provider<StopClient> stopClientProvider;

  public RouteRepository_Factory(Provider<RouteClient> routeClientProvider,
      Provider<StopClient> stopClientProvider) {
    this.routeClientProvider = routeClientProvider;
    this.stopClientProvider = stopClientProvider;
  }

  @Override
  public RouteRepository get() {
    // Asks each provider for a client on every call, so each get() yields a new repository, and
    // whether the clients are shared depends on how the providers are bound.
    return newInstance(routeClientProvider.get(), stopClientProvider.get());
  }

  public static RouteRepository_Factory create(Provider<RouteClient> routeClientProvider,
      Provider<StopClient> stopClientProvider) {
    return new RouteRepository_Factory(routeClientProvider, stopClientProvider);
  }

  /**
   * Direct construction path that skips the providers; get() uses it, and so can callers that
   * already hold both clients.
   */
  public static RouteRepository newInstance(RouteClient routeClient, StopClient stopClient) {
    return new RouteRepository(routeClient, stopClient);
  }
}
