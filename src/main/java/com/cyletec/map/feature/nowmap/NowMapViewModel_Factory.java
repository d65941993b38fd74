/*
 * A Dagger factory that builds NowMapViewModel instances from three repository providers. create
 * only wraps the providers, and nothing is resolved until get. get pulls one value from each
 * provider in constructor order and passes them to newInstance. The static newInstance lets code
 * that already holds the repositories build the view model without providers.
 */
package com.cyletec.map.feature.nowmap;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.map.data.repository.MapPreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NowMapViewModel_Factory implements Factory<NowMapViewModel> {
  /**
   * The providers are stored unresolved, so creating the factory builds no repository.
   */
  private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;

  private final Provider<MapPreferencesRepository> mapPreferencesRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public NowMapViewModel_Factory(
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider,
      Provider<MapPreferencesRepository> mapPreferencesRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
    this.mapPreferencesRepositoryProvider = mapPreferencesRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public NowMapViewModel get() {
    // Each call builds a new NowMapViewModel. A provider yielding null is rejected by the view
    // model's parameter checks.
    return newInstance(corePreferencesRepositoryProvider.get(), mapPreferencesRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }

  public static NowMapViewModel_Factory create(
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider,
      Provider<MapPreferencesRepository> mapPreferencesRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new NowMapViewModel_Factory(corePreferencesRepositoryProvider, mapPreferencesRepositoryProvider, preferencesRepositoryProvider);
  }

  public static NowMapViewModel newInstance(CorePreferencesRepository corePreferencesRepository,
      MapPreferencesRepository mapPreferencesRepository,
      PreferencesRepository preferencesRepository) {
    return new NowMapViewModel(corePreferencesRepository, mapPreferencesRepository, preferencesRepository);
  }
}
