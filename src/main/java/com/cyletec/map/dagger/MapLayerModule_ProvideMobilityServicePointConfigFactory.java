/*
 * Generated factory that reads mobility_service_point_config.json through MapLayerModule, using
 * the Context supplied by its provider. Nothing is cached, so each get() opens and parses the
 * asset again.
 */
package com.cyletec.map.dagger;

import android.content.Context;

import com.cyletec.map.data.model.MobilityServicePointConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapLayerModule_ProvideMobilityServicePointConfigFactory
    implements Factory<MobilityServicePointConfig> {
  private final MapLayerModule module;

  /**
   * Asked on every get() for the Context whose assets hold the JSON.
   */
  private final Provider<Context> contextProvider;

  public MapLayerModule_ProvideMobilityServicePointConfigFactory(MapLayerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static MapLayerModule_ProvideMobilityServicePointConfigFactory create(
      MapLayerModule module, Provider<Context> contextProvider) {
    return new MapLayerModule_ProvideMobilityServicePointConfigFactory(module, contextProvider);
  }

  /**
   * Gson parse errors and a missing asset pass through unchanged. Only a null model, as from an
   * empty file, is turned into NullPointerException.
   */
  public static MobilityServicePointConfig provideMobilityServicePointConfig(MapLayerModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideMobilityServicePointConfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MobilityServicePointConfig get() {
    return provideMobilityServicePointConfig(module, contextProvider.get());
  }
}
