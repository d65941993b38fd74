/*
 * Generated factory that builds a CommonMapConfig by taking a MapConfig from its provider and
 * passing it to MapConfigModule. Each get() asks the provider again and creates a new wrapper.
 */
package com.cyletec.map.dagger;

import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.model.MapConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapConfigModule_ProvideCommonMapConfig$map_switzerlandReleaseFactory
    implements Factory<CommonMapConfig> {
  private final MapConfigModule module;

  /**
   * Supplies the parsed map_config.json model. If it is backed directly by
   * MapConfigModule_ProvideMapConfigFactory, every get() here re-reads the asset.
   */
  private final Provider<MapConfig> configProvider;

  public MapConfigModule_ProvideCommonMapConfig$map_switzerlandReleaseFactory(
      MapConfigModule module, Provider<MapConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static MapConfigModule_ProvideCommonMapConfig$map_switzerlandReleaseFactory create(
      MapConfigModule module, Provider<MapConfig> configProvider) {
    return new MapConfigModule_ProvideCommonMapConfig$map_switzerlandReleaseFactory(module,
        configProvider);
  }

  /**
   * Rejects a null holder with NullPointerException, using the message below.
   */
  public static CommonMapConfig provideCommonMapConfig$map_switzerlandRelease(MapConfigModule instance,
      MapConfig config) {
    return Preconditions.checkNotNull(instance.provideCommonMapConfig$map_switzerlandRelease(config), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CommonMapConfig get() {
    return provideCommonMapConfig$map_switzerlandRelease(module, configProvider.get());
  }
}
