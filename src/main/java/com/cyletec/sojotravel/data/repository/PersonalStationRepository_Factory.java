/*
 * Builds PersonalStationRepository instances for Dagger from three providers. The preferences
 * repository is resolved right away on every get(). Sidekick and Routing are handed over as Lazy
 * wrappers, so their providers are only asked for a value when the repository first uses them.
 * create() wraps providers in a factory, while newInstance() builds the repository directly from
 * arguments the caller has already resolved.
 */
package com.cyletec.sojotravel.data.repository;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.vibe.Routing;
import com.cyletec.vibe.Sidekick;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalStationRepository_Factory implements Factory<PersonalStationRepository> {
  private final Provider<PreferencesRepository> preferencesSourceProvider;

  private final Provider<Sidekick> sidekickProvider;

  private final Provider<Routing> routingProvider;

  public PersonalStationRepository_Factory(
      Provider<PreferencesRepository> preferencesSourceProvider,
      Provider<Sidekick> sidekickProvider, Provider<Routing> routingProvider) {
    this.preferencesSourceProvider = preferencesSourceProvider;
    this.sidekickProvider = sidekickProvider;
    this.routingProvider = routingProvider;
  }

  @Override
  public PersonalStationRepository get() {
    // Each call makes fresh DoubleCheck wrappers, so every repository caches its own Sidekick and
    // Routing after first access.
    return newInstance(preferencesSourceProvider.get(), DoubleCheck.lazy(sidekickProvider), DoubleCheck.lazy(routingProvider));
  }

  public static PersonalStationRepository_Factory create(
      Provider<PreferencesRepository> preferencesSourceProvider,
      Provider<Sidekick> sidekickProvider, Provider<Routing> routingProvider) {
    return new PersonalStationRepository_Factory(preferencesSourceProvider, sidekickProvider, routingProvider);
  }

  public static PersonalStationRepository newInstance(PreferencesRepository preferencesSource,
      Lazy<Sidekick> sidekick, Lazy<Routing> routing) {
    return new PersonalStationRepository(preferencesSource, sidekick, routing);
  }
}
