/*
 * Builds a Room InvalidationTracker for injection. Each get() call takes an AppDatabase from the
 * stored provider and passes it, with the RepoModule, to the static helper. The helper delegates
 * to the module's provide method and turns a null result into a NullPointerException, so get()
 * either returns a tracker or throws.
 */
package com.cyletec.core.dagger.module;

import androidx.room.InvalidationTracker;

import com.cyletec.core.data.persistence.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideInvalidationTracker$core_switzerlandReleaseFactory implements
    Factory<InvalidationTracker> {
  private final RepoModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public RepoModule_ProvideInvalidationTracker$core_switzerlandReleaseFactory(RepoModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public InvalidationTracker get() {
    // The database is fetched from the provider here, not when the factory is built, so the
    // provider only has to be usable once get() is called.
    return provideInvalidationTracker$core_switzerlandRelease(module, appDatabaseProvider.get());
  }

  public static RepoModule_ProvideInvalidationTracker$core_switzerlandReleaseFactory create(
      RepoModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new RepoModule_ProvideInvalidationTracker$core_switzerlandReleaseFactory(module, appDatabaseProvider);
  }

  public static InvalidationTracker provideInvalidationTracker$core_switzerlandRelease(RepoModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideInvalidationTracker$core_switzerlandRelease(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
