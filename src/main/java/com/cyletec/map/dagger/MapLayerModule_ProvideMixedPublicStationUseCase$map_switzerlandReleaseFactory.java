/*
 * Generated factory for MixedPublicStationUseCase. It has no dependencies, so get() just calls
 * MapLayerModule, checks the result and creates a new use case on every call.
 */
package com.cyletec.map.dagger;

import com.cyletec.map.data.usecase.MixedPublicStationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapLayerModule_ProvideMixedPublicStationUseCase$map_switzerlandReleaseFactory
    implements Factory<MixedPublicStationUseCase> {
  /**
   * The factory's only state, since the module's provider method takes no arguments.
   */
  private final MapLayerModule module;

  public MapLayerModule_ProvideMixedPublicStationUseCase$map_switzerlandReleaseFactory(
      MapLayerModule module) {
    this.module = module;
  }

  public static MapLayerModule_ProvideMixedPublicStationUseCase$map_switzerlandReleaseFactory create(
      MapLayerModule module) {
    return new MapLayerModule_ProvideMixedPublicStationUseCase$map_switzerlandReleaseFactory(module);
  }

  /**
   * A null result from the module turns into NullPointerException instead of reaching the
   * injection site.
   */
  public static MixedPublicStationUseCase provideMixedPublicStationUseCase$map_switzerlandRelease(
      MapLayerModule instance) {
    return Preconditions.checkNotNull(instance.provideMixedPublicStationUseCase$map_switzerlandRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MixedPublicStationUseCase get() {
    return provideMixedPublicStationUseCase$map_switzerlandRelease(module);
  }
}
