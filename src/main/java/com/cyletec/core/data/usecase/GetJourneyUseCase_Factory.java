/*
 * Builds GetJourneyUseCase instances for Dagger from two providers, one for the private transit
 * use case and one for the routing client.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetJourneyUseCase_Factory implements Factory<GetJourneyUseCase> {
  private final Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider;

  private final Provider<SojoRoutingClient> sojoRoutingClientProvider;

  public GetJourneyUseCase_Factory(
      Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider,
      Provider<SojoRoutingClient> sojoRoutingClientProvider) {
    this.getPrivateTransitJourneyUseCaseProvider = getPrivateTransitJourneyUseCaseProvider;
    this.sojoRoutingClientProvider = sojoRoutingClientProvider;
  }

  public static GetJourneyUseCase_Factory create(
      Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider,
      Provider<SojoRoutingClient> sojoRoutingClientProvider) {
    return new GetJourneyUseCase_Factory(getPrivateTransitJourneyUseCaseProvider, sojoRoutingClientProvider);
  }

  public static GetJourneyUseCase newInstance(
      GetPrivateTransitJourneyUseCase getPrivateTransitJourneyUseCase,
      dagger.Lazy<SojoRoutingClient> sojoRoutingClient) {
    return new GetJourneyUseCase(getPrivateTransitJourneyUseCase, sojoRoutingClient);
  }

  @Override
  public GetJourneyUseCase get() {
    // The private transit use case is taken from its provider right away. The routing client
    // provider is wrapped in DoubleCheck.lazy, so the client is fetched only on that Lazy's first
    // get() and the same instance is returned afterwards. Each new use case gets its own Lazy
    // wrapper.
    return newInstance(getPrivateTransitJourneyUseCaseProvider.get(), DoubleCheck.lazy(sojoRoutingClientProvider));
  }
}
