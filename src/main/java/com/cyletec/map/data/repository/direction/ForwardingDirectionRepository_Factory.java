/*
 * Supplies ForwardingDirectionRepository instances for dependency injection, with one provider for
 * each of its three dependencies: the Google and Rokas direction repositories and the core
 * preferences repository. get() resolves all three providers and passes the results to newInstance
 * in that same order, which has to match the constructor's parameter order.
 */
package com.cyletec.map.data.repository.direction;

import com.cyletec.core.data.repo.CorePreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForwardingDirectionRepository_Factory implements
    Factory<ForwardingDirectionRepository> {
  private final Provider<GoogleDirectionRepository> googleDirectionRepositoryProvider;

  private final Provider<RokasDirectionRepository> rokasDirectionRepositoryProvider;

  private final Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;

  public ForwardingDirectionRepository_Factory(
      Provider<GoogleDirectionRepository> googleDirectionRepositoryProvider,
      Provider<RokasDirectionRepository> rokasDirectionRepositoryProvider,
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider) {
    this.googleDirectionRepositoryProvider = googleDirectionRepositoryProvider;
    this.rokasDirectionRepositoryProvider = rokasDirectionRepositoryProvider;
    this.corePreferencesRepositoryProvider = corePreferencesRepositoryProvider;
  }

  @Override
  public ForwardingDirectionRepository get() {
    // Resolves the providers again on every call and returns a new repository each time. Unlike
    // the Google and Rokas factories, nothing here is wrapped in a Lazy, so both direction
    // repositories are obtained up front.
    return newInstance(googleDirectionRepositoryProvider.get(), rokasDirectionRepositoryProvider.get(), corePreferencesRepositoryProvider.get());
  }

  /**
   * Only stores the providers, and nothing is resolved until get() is called.
   */
  public static ForwardingDirectionRepository_Factory create(
      Provider<GoogleDirectionRepository> googleDirectionRepositoryProvider,
      Provider<RokasDirectionRepository> rokasDirectionRepositoryProvider,
      Provider<CorePreferencesRepository> corePreferencesRepositoryProvider) {
    return new ForwardingDirectionRepository_Factory(googleDirectionRepositoryProvider, rokasDirectionRepositoryProvider, corePreferencesRepositoryProvider);
  }

  public static ForwardingDirectionRepository newInstance(
      GoogleDirectionRepository googleDirectionRepository,
      RokasDirectionRepository rokasDirectionRepository,
      CorePreferencesRepository corePreferencesRepository) {
    return new ForwardingDirectionRepository(googleDirectionRepository, rokasDirectionRepository, corePreferencesRepository);
  }
}
