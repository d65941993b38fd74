/*
 * Builds a GoogleServiceRepo for injection. get() resolves a GoogleServiceApi and an SDKConfig
 * from the two providers at call time and passes both, with the stored RepoModule, to the static
 * helper. The helper calls the module's provide method and rejects a null result. The constructor
 * and create() only store references, so nothing is resolved until get() runs, and each get() call
 * invokes the module again rather than reusing an earlier repo.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.common.SDKConfig;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideGoogleServiceRepo$core_switzerlandReleaseFactory implements
    Factory<GoogleServiceRepo> {
  private final RepoModule module;

  private final Provider<GoogleServiceApi> apiProvider;

  private final Provider<SDKConfig> sdkConfigProvider;

  public RepoModule_ProvideGoogleServiceRepo$core_switzerlandReleaseFactory(RepoModule module,
      Provider<GoogleServiceApi> apiProvider, Provider<SDKConfig> sdkConfigProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.sdkConfigProvider = sdkConfigProvider;
  }

  @Override
  public GoogleServiceRepo get() {
    return provideGoogleServiceRepo$core_switzerlandRelease(module, apiProvider.get(), sdkConfigProvider.get());
  }

  public static RepoModule_ProvideGoogleServiceRepo$core_switzerlandReleaseFactory create(
      RepoModule module, Provider<GoogleServiceApi> apiProvider,
      Provider<SDKConfig> sdkConfigProvider) {
    return new RepoModule_ProvideGoogleServiceRepo$core_switzerlandReleaseFactory(module, apiProvider, sdkConfigProvider);
  }

  public static GoogleServiceRepo provideGoogleServiceRepo$core_switzerlandRelease(RepoModule instance,
      GoogleServiceApi api, SDKConfig sdkConfig) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so get() returns a repo or throws.
    return Preconditions.checkNotNull(instance.provideGoogleServiceRepo$core_switzerlandRelease(api, sdkConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
