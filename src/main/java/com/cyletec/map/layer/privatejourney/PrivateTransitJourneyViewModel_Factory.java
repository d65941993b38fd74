/*
 * Builds PrivateTransitJourneyViewModel instances from four providers: a routing client, a
 * direction repository, the common map config and core preferences. Unlike the other three, the
 * routing client is not resolved when get runs. Instead its provider is wrapped in a Dagger Lazy,
 * so the client is only created when the view model first asks for it. The other three
 * dependencies are fetched eagerly on every get call and passed through newInstance.
 */
package com.cyletec.map.layer.privatejourney;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivateTransitJourneyViewModel_Factory implements Factory<PrivateTransitJourneyViewModel> {
  private final Provider<SojoRoutingClient> sojoRoutingClientProvider;

  private final Provider<ForwardingDirectionRepository> directionRepositoryProvider;

  private final Provider<CommonMapConfig> commonMapConfigProvider;

  private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;

  public PrivateTransitJourneyViewModel_Factory(
      Provider<SojoRoutingClient> sojoRoutingClientProvider,
      Provider<ForwardingDirectionRepository> directionRepositoryProvider,
      Provider<CommonMapConfig> commonMapConfigProvider,
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider) {
    this.sojoRoutingClientProvider = sojoRoutingClientProvider;
    this.directionRepositoryProvider = directionRepositoryProvider;
    this.commonMapConfigProvider = commonMapConfigProvider;
    this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
  }

  @Override
  public PrivateTransitJourneyViewModel get() {
    // DoubleCheck.lazy resolves the provider on the first Lazy.get and caches that instance for
    // later calls on the same Lazy. Each view model built here gets its own Lazy, and a view model
    // that never touches the routing client never triggers its creation.
    return newInstance(DoubleCheck.lazy(sojoRoutingClientProvider), directionRepositoryProvider.get(), commonMapConfigProvider.get(), corePreferencesRepositoryProvider.get());
  }

  public static PrivateTransitJourneyViewModel_Factory create(
      Provider<SojoRoutingClient> sojoRoutingClientProvider,
      Provider<ForwardingDirectionRepository> directionRepositoryProvider,
      Provider<CommonMapConfig> commonMapConfigProvider,
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider) {
    return new PrivateTransitJourneyViewModel_Factory(sojoRoutingClientProvider, directionRepositoryProvider, commonMapConfigProvider, corePreferencesRepositoryProvider);
  }

  /**
   * Takes the routing client as a Lazy rather than an instance, so direct callers must wrap it
   * themselves, for example with DoubleCheck.lazy.
   */
  public static PrivateTransitJourneyViewModel newInstance(
      Lazy<SojoRoutingClient> sojoRoutingClient,
      ForwardingDirectionRepository directionRepository, CommonMapConfig commonMapConfig,
      CorePreferencesRepository corePreferencesRepository) {
    return new PrivateTransitJourneyViewModel(sojoRoutingClient, directionRepository, commonMapConfig, corePreferencesRepository);
  }
}
