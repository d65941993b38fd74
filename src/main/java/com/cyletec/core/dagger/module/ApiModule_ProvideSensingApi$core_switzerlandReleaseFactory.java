/*
 * Wraps ApiModule.provideSensingApi as a Dagger Factory. Each get() calls the module method
 * through the static helper. A null return fails at once with NullPointerException instead of
 * reaching the class that receives the injection. The factory holds only the module reference.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.sensing.api.SensingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideSensingApi$core_switzerlandReleaseFactory implements Factory<SensingApi> {
  private final ApiModule module;

  public ApiModule_ProvideSensingApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideSensingApi$core_switzerlandReleaseFactory create(ApiModule module) {
    return new ApiModule_ProvideSensingApi$core_switzerlandReleaseFactory(module);
  }

  public static SensingApi provideSensingApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSensingApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SensingApi get() {
    return provideSensingApi$core_switzerlandRelease(module);
  }
}
