/*
 * Supplies GoogleDirectionRepository instances for dependency injection from a GoogleClient
 * provider.
 */
package com.cyletec.map.data.repository.direction;

import com.cyletec.googledirection.GoogleClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleDirectionRepository_Factory implements Factory<GoogleDirectionRepository> {
  private final Provider<GoogleClient> googleClientProvider;

  public GoogleDirectionRepository_Factory(Provider<GoogleClient> googleClientProvider) {
    this.googleClientProvider = googleClientProvider;
  }

  @Override
  public GoogleDirectionRepository get() {
    // DoubleCheck.lazy wraps the provider so that the repository resolves the client at most once,
    // on first use, and then reuses it. Each get() still builds a new repository with its own Lazy
    // and an empty cache.
    return newInstance(DoubleCheck.lazy(googleClientProvider));
  }

  public static GoogleDirectionRepository_Factory create(
      Provider<GoogleClient> googleClientProvider) {
    return new GoogleDirectionRepository_Factory(googleClientProvider);
  }

  public static GoogleDirectionRepository newInstance(Lazy<GoogleClient> googleClient) {
    return new GoogleDirectionRepository(googleClient);
  }
}
