/*
 * Supplies RokasDirectionRepository instances for dependency injection from a RokasClient
 * provider.
 */
package com.cyletec.map.data.repository.direction;

import com.cyletec.rokas.RokasClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RokasDirectionRepository_Factory implements Factory<RokasDirectionRepository> {
  private final Provider<RokasClient> rokasClientProvider;

  public RokasDirectionRepository_Factory(Provider<RokasClient> rokasClientProvider) {
    this.rokasClientProvider = rokasClientProvider;
  }

  @Override
  public RokasDirectionRepository get() {
    // The client is wrapped in a DoubleCheck Lazy, so the repository resolves it only on first use
    // and reuses it afterwards. Every get() returns a new repository with its own Lazy.
    return newInstance(DoubleCheck.lazy(rokasClientProvider));
  }

  public static RokasDirectionRepository_Factory create(
      Provider<RokasClient> rokasClientProvider) {
    return new RokasDirectionRepository_Factory(rokasClientProvider);
  }

  public static RokasDirectionRepository newInstance(Lazy<RokasClient> rokasClient) {
    return new RokasDirectionRepository(rokasClient);
  }
}
