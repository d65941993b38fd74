/*
 * Supplies a RokasApi through the Factory interface by calling ApiModule's provide method on the
 * held module. Nothing here caches the result, so each get call builds a new client.
 */
package com.cyletec.rokas.dagger;

import com.cyletec.rokas.api.RokasApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideRokasApi$rokas_service_switzerlandReleaseFactory implements Factory<RokasApi> {
  private final ApiModule module;

  public ApiModule_ProvideRokasApi$rokas_service_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public RokasApi get() {
    return provideRokasApi$rokas_service_switzerlandRelease(module);
  }

  public static ApiModule_ProvideRokasApi$rokas_service_switzerlandReleaseFactory create(ApiModule module) {
    return new ApiModule_ProvideRokasApi$rokas_service_switzerlandReleaseFactory(module);
  }

  public static RokasApi provideRokasApi$rokas_service_switzerlandRelease(ApiModule instance) {
    // checkNotNull throws with the given message if the module returns null, so a null API never
    // reaches a caller.
    return Preconditions.checkNotNull(instance.provideRokasApi$rokas_service_switzerlandRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
