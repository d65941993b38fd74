/*
 * Provides StopApi to Dagger by calling ApiModule.provideStopApi on the stored module each time
 * get() runs. The factory does not keep the result. Preconditions.checkNotNull turns a null return
 * into a NullPointerException with a fixed message, so callers of get() never receive null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.stop.api.StopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideStopApi$core_switzerlandReleaseFactory implements Factory<StopApi> {
  private final ApiModule module;

  public ApiModule_ProvideStopApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideStopApi$core_switzerlandReleaseFactory create(ApiModule module) {
    return new ApiModule_ProvideStopApi$core_switzerlandReleaseFactory(module);
  }

  public static StopApi provideStopApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideStopApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StopApi get() {
    return provideStopApi$core_switzerlandRelease(module);
  }
}
