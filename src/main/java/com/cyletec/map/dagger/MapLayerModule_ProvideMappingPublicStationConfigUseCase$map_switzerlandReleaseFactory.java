/*
 * Generated factory that creates a MappingPublicStationConfigUseCase. get() takes a
 * SojoHereNowMapConfig from its provider and hands it to MapLayerModule, and the static method
 * rejects a null result. No instance is kept, so each call builds a new use case.
 */
package com.cyletec.map.dagger;

import com.cyletec.map.data.SojoHereNowMapConfig;
import com.cyletec.map.data.usecase.MappingPublicStationConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapLayerModule_ProvideMappingPublicStationConfigUseCase$map_switzerlandReleaseFactory
    implements Factory<MappingPublicStationConfigUseCase> {
  private final MapLayerModule module;

  /**
   * Each get() queries this provider once. When it is the unscoped holder factory, that query
   * itself re-reads here_now_map_config.json through the HereNowMapConfig factory.
   */
  private final Provider<SojoHereNowMapConfig> hereNowMapConfigProvider;

  public MapLayerModule_ProvideMappingPublicStationConfigUseCase$map_switzerlandReleaseFactory(
      MapLayerModule module, Provider<SojoHereNowMapConfig> hereNowMapConfigProvider) {
    this.module = module;
    this.hereNowMapConfigProvider = hereNowMapConfigProvider;
  }

  public static MapLayerModule_ProvideMappingPublicStationConfigUseCase$map_switzerlandReleaseFactory create(
      MapLayerModule module, Provider<SojoHereNowMapConfig> hereNowMapConfigProvider) {
    return new MapLayerModule_ProvideMappingPublicStationConfigUseCase$map_switzerlandReleaseFactory(module,
        hereNowMapConfigProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static MappingPublicStationConfigUseCase provideMappingPublicStationConfigUseCase$map_switzerlandRelease(
      MapLayerModule instance, SojoHereNowMapConfig hereNowMapConfig) {
    return Preconditions.checkNotNull(instance.provideMappingPublicStationConfigUseCase$map_switzerlandRelease(hereNowMapConfig), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MappingPublicStationConfigUseCase get() {
    return provideMappingPublicStationConfigUseCase$map_switzerlandRelease(module, hereNowMapConfigProvider.get());
  }
}
