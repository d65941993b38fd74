/*
 * Dagger factory for SensorsimApi, built on ApiModule.provideSensorsimApi. The static create
 * method and the constructor only store the module. The module method runs once per get() call,
 * and its result passes through Preconditions.checkNotNull, so a null proxy surfaces as a
 * NullPointerException at injection time.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.sensing.api.SensorsimApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideSensorsimApi$core_switzerlandReleaseFactory implements Factory<SensorsimApi> {
  private final ApiModule module;

  public ApiModule_ProvideSensorsimApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideSensorsimApi$core_switzerlandReleaseFactory create(
      ApiModule module) {
    return new ApiModule_ProvideSensorsimApi$core_switzerlandReleaseFactory(module);
  }

  public static SensorsimApi provideSensorsimApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSensorsimApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SensorsimApi get() {
    return provideSensorsimApi$core_switzerlandRelease(module);
  }
}
