/*
 * Dagger factory for ProfileApi that holds the ApiModule it was given and calls its
 * provideProfileApi method on each get(). Nothing is cached here, so each get() call asks the
 * module again. The static helper lets callers reach the module without a factory instance, and it
 * throws NullPointerException if the module returns null.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.profile.api.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideProfileApi$core_switzerlandReleaseFactory implements Factory<ProfileApi> {
  private final ApiModule module;

  public ApiModule_ProvideProfileApi$core_switzerlandReleaseFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiModule_ProvideProfileApi$core_switzerlandReleaseFactory create(ApiModule module) {
    return new ApiModule_ProvideProfileApi$core_switzerlandReleaseFactory(module);
  }

  public static ProfileApi provideProfileApi$core_switzerlandRelease(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideProfileApi$core_switzerlandRelease(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileApi get() {
    return provideProfileApi$core_switzerlandRelease(module);
  }
}
