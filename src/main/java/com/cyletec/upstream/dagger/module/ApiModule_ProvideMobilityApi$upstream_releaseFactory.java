/*
 * Supplies MobilityApi by resolving an OkHttpClient from its provider and passing it to the
 * module's provider method, which rejects a null result with a NullPointerException. The static
 * method lets a caller that already holds a client skip the provider entirely.
 */
package com.cyletec.upstream.dagger.module;

import com.cyletec.upstream.api.MobilityApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideMobilityApi$upstream_releaseFactory implements Factory<MobilityApi> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpProvider;

  public ApiModule_ProvideMobilityApi$upstream_releaseFactory(ApiModule module,
      Provider<OkHttpClient> okHttpProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public MobilityApi get() {
    // The client is resolved on every call, so each get() builds a fresh Retrofit instance and
    // service proxy.
    return provideMobilityApi$upstream_release(module, okHttpProvider.get());
  }

  public static ApiModule_ProvideMobilityApi$upstream_releaseFactory create(ApiModule module,
      Provider<OkHttpClient> okHttpProvider) {
    return new ApiModule_ProvideMobilityApi$upstream_releaseFactory(module, okHttpProvider);
  }

  public static MobilityApi provideMobilityApi$upstream_release(ApiModule instance,
      OkHttpClient okHttpProvider) {
    return Preconditions.checkNotNull(instance.provideMobilityApi$upstream_release(okHttpProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
