/*
 * Supplies MappingPublicStationConfigUseCase instances for dependency injection from a
 * SojoHereNowMapConfig provider.
 */
package com.cyletec.map.data.usecase;

import com.cyletec.map.data.SojoHereNowMapConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MappingPublicStationConfigUseCase_Factory implements
    Factory<MappingPublicStationConfigUseCase> {
  private final Provider<SojoHereNowMapConfig> hereNowMapConfigProvider;

  public MappingPublicStationConfigUseCase_Factory(
      Provider<SojoHereNowMapConfig> hereNowMapConfigProvider) {
    this.hereNowMapConfigProvider = hereNowMapConfigProvider;
  }

  @Override
  public MappingPublicStationConfigUseCase get() {
    // Resolves the config provider on each call and returns a new use case, and whether these use
    // cases share one config depends on how the provider is bound.
    return newInstance(hereNowMapConfigProvider.get());
  }

  public static MappingPublicStationConfigUseCase_Factory create(
      Provider<SojoHereNowMapConfig> hereNowMapConfigProvider) {
    return new MappingPublicStationConfigUseCase_Factory(hereNowMapConfigProvider);
  }

  public static MappingPublicStationConfigUseCase newInstance(
      SojoHereNowMapConfig hereNowMapConfig) {
    return new MappingPublicStationConfigUseCase(hereNowMapConfig);
  }
}
