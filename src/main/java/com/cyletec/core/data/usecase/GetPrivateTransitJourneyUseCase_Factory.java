/*
 * Builds GetPrivateTransitJourneyUseCase instances for Dagger from a routing client provider.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPrivateTransitJourneyUseCase_Factory implements Factory<GetPrivateTransitJourneyUseCase> {
  private final Provider<SojoRoutingClient> routingClientProvider;

  public GetPrivateTransitJourneyUseCase_Factory(
      Provider<SojoRoutingClient> routingClientProvider) {
    this.routingClientProvider = routingClientProvider;
  }

  public static GetPrivateTransitJourneyUseCase_Factory create(
      Provider<SojoRoutingClient> routingClientProvider) {
    return new GetPrivateTransitJourneyUseCase_Factory(routingClientProvider);
  }

  public static GetPrivateTransitJourneyUseCase newInstance(
      dagger.Lazy<SojoRoutingClient> routingClient) {
    return new GetPrivateTransitJourneyUseCase(routingClient);
  }

  @Override
  public GetPrivateTransitJourneyUseCase get() {
    // The provider is wrapped in DoubleCheck.lazy, so the routing client is fetched only when the
    // use case first calls get(), and that instance is reused afterwards. Every new use case gets
    // its own wrapper.
    return newInstance(DoubleCheck.lazy(routingClientProvider));
  }
}
