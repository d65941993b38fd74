/*
 * Supplies ApiModule's OkHttpClient on demand. Each get() takes the persistence store from its
 * provider, wraps the login client provider as a Lazy, and passes both to the module method.
 * Nothing is cached here, so each get() builds a new client.
 */
package com.cyletec.upstream.dagger.module;

import ch.sbb.auth.SwissPassLoginClient;

import com.cyletec.upstream.repo.UpstreamPersistenceStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideHttpClient$upstream_releaseFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<UpstreamPersistenceStore> persistenceStoreProvider;

  private final Provider<SwissPassLoginClient> loginClientProvider;

  public ApiModule_ProvideHttpClient$upstream_releaseFactory(ApiModule module,
      Provider<UpstreamPersistenceStore> persistenceStoreProvider,
      Provider<SwissPassLoginClient> loginClientProvider) {
    this.module = module;
    this.persistenceStoreProvider = persistenceStoreProvider;
    this.loginClientProvider = loginClientProvider;
  }

  @Override
  public OkHttpClient get() {
    // DoubleCheck.lazy delays creating the login client until the first Lazy.get() and returns
    // that same instance on later calls. The persistence store, by contrast, is fetched right
    // away.
    return provideHttpClient$upstream_release(module, persistenceStoreProvider.get(), DoubleCheck.lazy(loginClientProvider));
  }

  public static ApiModule_ProvideHttpClient$upstream_releaseFactory create(ApiModule module,
      Provider<UpstreamPersistenceStore> persistenceStoreProvider,
      Provider<SwissPassLoginClient> loginClientProvider) {
    return new ApiModule_ProvideHttpClient$upstream_releaseFactory(module, persistenceStoreProvider, loginClientProvider);
  }

  public static OkHttpClient provideHttpClient$upstream_release(ApiModule instance,
      UpstreamPersistenceStore persistenceStore, Lazy<SwissPassLoginClient> loginClient) {
    // A null from the module method fails here with a NullPointerException carrying this message,
    // instead of failing later where the client is used.
    return Preconditions.checkNotNull(instance.provideHttpClient$upstream_release(persistenceStore, loginClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
