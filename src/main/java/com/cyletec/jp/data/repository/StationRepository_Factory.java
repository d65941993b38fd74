/*
 * Dagger factory that assembles a StationRepository from six providers: application context,
 * location live data, preference repository, a Sidekick client, a routing client and a
 * journey-planner wrapper. get() resolves four of them at once. Sidekick and the routing client
 * are passed as Lazy wrappers, so neither is created until the repository first asks for it.
 * newInstance then calls the constructor, so each get() builds a new repository.
 */
package com.cyletec.jp.data.repository;

import android.content.Context;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;
import com.cyletec.vibe.Sidekick;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StationRepository_Factory implements Factory<StationRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<LocationLiveData> locationRepoProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<Sidekick> sidekickClientProvider;

  private final Provider<SojoRoutingClient> sojoRoutingClientProvider;

  private final Provider<JourneyPlannerWrapper> jpWrapperProvider;

  public StationRepository_Factory(Provider<Context> appContextProvider,
                                   Provider<LocationLiveData> locationRepoProvider,
                                   Provider<PreferenceRepository> preferenceRepositoryProvider,
                                   Provider<Sidekick> sidekickClientProvider,
                                   Provider<SojoRoutingClient> sojoRoutingClientProvider,
                                   Provider<JourneyPlannerWrapper> jpWrapperProvider) {
    this.appContextProvider = appContextProvider;
    this.locationRepoProvider = locationRepoProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.sidekickClientProvider = sidekickClientProvider;
    this.sojoRoutingClientProvider = sojoRoutingClientProvider;
    this.jpWrapperProvider = jpWrapperProvider;
  }

  @Override
  public StationRepository get() {
    // Arguments follow the constructor's order: context, location, preferences, the two Lazy
    // clients, then the wrapper. Each DoubleCheck.lazy calls its provider at most once and caches
    // the result. New wrappers are made on every call, so two repositories from this factory never
    // share a Lazy object, even when the providers return the same client.
    return newInstance(appContextProvider.get(), locationRepoProvider.get(), preferenceRepositoryProvider.get(), DoubleCheck.lazy(sidekickClientProvider), DoubleCheck.lazy(sojoRoutingClientProvider), jpWrapperProvider.get());
  }

  public static StationRepository_Factory create(Provider<Context> appContextProvider,
                                                 Provider<LocationLiveData> locationRepoProvider,
                                                 Provider<PreferenceRepository> preferenceRepositoryProvider,
                                                 Provider<Sidekick> sidekickClientProvider,
                                                 Provider<SojoRoutingClient> sojoRoutingClientProvider,
                                                 Provider<JourneyPlannerWrapper> jpWrapperProvider) {
    return new StationRepository_Factory(appContextProvider, locationRepoProvider, preferenceRepositoryProvider, sidekickClientProvider, sojoRoutingClientProvider, jpWrapperProvider);
  }

  /**
   * Lets a caller supply ready instances instead of providers. Sidekick and the routing client
   * must already be wrapped in Lazy.
   */
  public static StationRepository newInstance(Context appContext,
                                              LocationLiveData locationRepo,
                                              PreferenceRepository preferenceRepository,
                                              Lazy<Sidekick> sidekickClient,
                                              Lazy<SojoRoutingClient> sojoRoutingClient,
                                              JourneyPlannerWrapper jpWrapper) {
    return new StationRepository(appContext, locationRepo, preferenceRepository, sidekickClient, sojoRoutingClient, jpWrapper);
  }
}
