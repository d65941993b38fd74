/*
 * Dagger factory that builds a PlacesSearchRepository from four providers. get() resolves the
 * preference, places and station repositories at once, but passes the routing client as a Lazy, so
 * that client is not created when the repository is built. newInstance then calls the constructor,
 * giving a new repository on every get().
 */
package com.cyletec.jp.data.repository;

import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacesSearchRepository_Factory implements Factory<PlacesSearchRepository> {
  private final Provider<PreferenceRepository> prefRepoProvider;

  private final Provider<GooglePlacesRepository> ggPlacesRepoProvider;

  private final Provider<SojoRoutingClient> sojoRoutingClientProvider;

  private final Provider<StationRepository> stationRepositoryProvider;

  public PlacesSearchRepository_Factory(Provider<PreferenceRepository> prefRepoProvider,
                                        Provider<GooglePlacesRepository> ggPlacesRepoProvider,
                                        Provider<SojoRoutingClient> sojoRoutingClientProvider,
                                        Provider<StationRepository> stationRepositoryProvider) {
    this.prefRepoProvider = prefRepoProvider;
    this.ggPlacesRepoProvider = ggPlacesRepoProvider;
    this.sojoRoutingClientProvider = sojoRoutingClientProvider;
    this.stationRepositoryProvider = stationRepositoryProvider;
  }

  @Override
  public PlacesSearchRepository get() {
    // DoubleCheck.lazy wraps the provider so the routing client is fetched at most once, on the
    // first Lazy.get(), and cached after that. A new Lazy is made on each call, so that cache
    // belongs to one repository instance.
    return newInstance(prefRepoProvider.get(), ggPlacesRepoProvider.get(), DoubleCheck.lazy(sojoRoutingClientProvider), stationRepositoryProvider.get());
  }

  public static PlacesSearchRepository_Factory create(
      Provider<PreferenceRepository> prefRepoProvider,
      Provider<GooglePlacesRepository> ggPlacesRepoProvider,
      Provider<SojoRoutingClient> sojoRoutingClientProvider,
      Provider<StationRepository> stationRepositoryProvider) {
    return new PlacesSearchRepository_Factory(prefRepoProvider, ggPlacesRepoProvider, sojoRoutingClientProvider, stationRepositoryProvider);
  }

  /**
   * Takes the routing client as a Lazy rather than an instance, so a caller that bypasses the
   * providers must wrap the client itself.
   */
  public static PlacesSearchRepository newInstance(PreferenceRepository prefRepo,
                                                   GooglePlacesRepository ggPlacesRepo,
                                                   Lazy<SojoRoutingClient> sojoRoutingClient,
                                                   StationRepository stationRepository) {
    return new PlacesSearchRepository(prefRepo, ggPlacesRepo, sojoRoutingClient, stationRepository);
  }
}
