/*
 * Builds StopLayersViewModel instances for dependency injection from six providers: the POI
 * repository, two public-station use cases, the common map config, the mobility service point
 * config and preferences. The constructor and create only store the providers. Each get call
 * resolves all six, in constructor order, and passes them through newInstance. Whether successive
 * view models share a dependency is decided by each provider's binding, not by this class.
 */
package com.cyletec.map.layer.stops;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.model.MobilityServicePointConfig;
import com.cyletec.map.data.repository.POIRepository;
import com.cyletec.map.data.usecase.MappingPublicStationConfigUseCase;
import com.cyletec.map.data.usecase.MixedPublicStationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Field order mirrors the view model's constructor parameters. Adding a dependency means adding a
 * field, a parameter to both the constructor and create, and an argument to both get and
 * newInstance, all at the same position.
 */
public final class StopLayersViewModel_Factory implements Factory<StopLayersViewModel> {
  private final Provider<POIRepository> poiRepositoryProvider;

  private final Provider<MappingPublicStationConfigUseCase> mappingPublicStationConfigUseCaseProvider;

  private final Provider<MixedPublicStationUseCase> mixedPublicStationUseCaseProvider;

  private final Provider<CommonMapConfig> mapConfigProvider;

  private final Provider<MobilityServicePointConfig> mobilityServicePointConfigProvider;

  private final Provider<PreferencesRepository> prefRepositoryProvider;

  public StopLayersViewModel_Factory(Provider<POIRepository> poiRepositoryProvider,
      Provider<MappingPublicStationConfigUseCase> mappingPublicStationConfigUseCaseProvider,
      Provider<MixedPublicStationUseCase> mixedPublicStationUseCaseProvider,
      Provider<CommonMapConfig> mapConfigProvider,
      Provider<MobilityServicePointConfig> mobilityServicePointConfigProvider,
      Provider<PreferencesRepository> prefRepositoryProvider) {
    this.poiRepositoryProvider = poiRepositoryProvider;
    this.mappingPublicStationConfigUseCaseProvider = mappingPublicStationConfigUseCaseProvider;
    this.mixedPublicStationUseCaseProvider = mixedPublicStationUseCaseProvider;
    this.mapConfigProvider = mapConfigProvider;
    this.mobilityServicePointConfigProvider = mobilityServicePointConfigProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
  }

  @Override
  public StopLayersViewModel get() {
    // Every provider is asked again on each call. If one throws, the exception escapes get and the
    // providers after it are not asked.
    return newInstance(poiRepositoryProvider.get(), mappingPublicStationConfigUseCaseProvider.get(), mixedPublicStationUseCaseProvider.get(), mapConfigProvider.get(), mobilityServicePointConfigProvider.get(), prefRepositoryProvider.get());
  }

  public static StopLayersViewModel_Factory create(Provider<POIRepository> poiRepositoryProvider,
      Provider<MappingPublicStationConfigUseCase> mappingPublicStationConfigUseCaseProvider,
      Provider<MixedPublicStationUseCase> mixedPublicStationUseCaseProvider,
      Provider<CommonMapConfig> mapConfigProvider,
      Provider<MobilityServicePointConfig> mobilityServicePointConfigProvider,
      Provider<PreferencesRepository> prefRepositoryProvider) {
    return new StopLayersViewModel_Factory(poiRepositoryProvider, mappingPublicStationConfigUseCaseProvider, mixedPublicStationUseCaseProvider, mapConfigProvider, mobilityServicePointConfigProvider, prefRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold all six dependencies. The argument
   * order must match StopLayersViewModel's constructor, because several parameters could be
   * swapped by mistake without any visible sign at the call site.
   */
  public static StopLayersViewModel newInstance(POIRepository poiRepository,
      MappingPublicStationConfigUseCase mappingPublicStationConfigUseCase,
      MixedPublicStationUseCase mixedPublicStationUseCase, CommonMapConfig mapConfig,
      MobilityServicePointConfig mobilityServicePointConfig, PreferencesRepository prefRepository) {
    return new StopLayersViewModel(poiRepository, mappingPublicStationConfigUseCase, mixedPublicStationUseCase, mapConfig, mobilityServicePointConfig, prefRepository);
  }
}
