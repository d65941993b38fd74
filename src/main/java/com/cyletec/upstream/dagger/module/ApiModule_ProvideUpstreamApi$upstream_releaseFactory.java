/*
 * Supplies UpstreamApi by resolving an OkHttpClient from its provider and handing it to the
 * module's provider method, where a null result throws a NullPointerException. The static method
 * serves callers that already hold a client and do not need the provider.
 */
package com.cyletec.upstream.dagger.module;

import com.cyletec.upstream.api.UpstreamApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideUpstreamApi$upstream_releaseFactory implements Factory<UpstreamApi> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpProvider;

  public ApiModule_ProvideUpstreamApi$upstream_releaseFactory(ApiModule module,
      Provider<OkHttpClient> okHttpProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public UpstreamApi get() {
    // Each get() resolves the client again and builds a fresh Retrofit instance, Gson and service
    // proxy.
    return provideUpstreamApi$upstream_release(module, okHttpProvider.get());
  }

  public static ApiModule_ProvideUpstreamApi$upstream_releaseFactory create(ApiModule module,
      Provider<OkHttpClient> okHttpProvider) {
    return new ApiModule_ProvideUpstreamApi$upstream_releaseFactory(module, okHttpProvider);
  }

  public static UpstreamApi provideUpstreamApi$upstream_release(ApiModule instance,
      OkHttpClient okHttpProvider) {
    return Preconditions.checkNotNull(instance.provideUpstreamApi$upstream_release(okHttpProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
