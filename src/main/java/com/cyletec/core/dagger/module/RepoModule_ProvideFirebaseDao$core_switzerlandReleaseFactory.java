/*
 * Dagger factory for FirebaseDao. On each get(), it asks its provider for an AppDatabase and hands
 * that database to RepoModule.provideFirebaseDao, which returns the database's DAO. The factory
 * stores only the module and the provider. A null DAO is rejected with NullPointerException.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.data.persistence.AppDatabase;
import com.cyletec.core.data.persistence.dao.FirebaseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideFirebaseDao$core_switzerlandReleaseFactory implements Factory<FirebaseDao> {
  private final RepoModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public RepoModule_ProvideFirebaseDao$core_switzerlandReleaseFactory(RepoModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static RepoModule_ProvideFirebaseDao$core_switzerlandReleaseFactory create(
      RepoModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new RepoModule_ProvideFirebaseDao$core_switzerlandReleaseFactory(module, appDatabaseProvider);
  }

  public static FirebaseDao provideFirebaseDao$core_switzerlandRelease(RepoModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNull(
        instance.provideFirebaseDao$core_switzerlandRelease(appDatabase), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FirebaseDao get() {
    // The DAO always belongs to whichever AppDatabase the provider returns on this call. Two get()
    // calls return DAOs of the same database only if the provider hands back the same instance
    // both times.
    return provideFirebaseDao$core_switzerlandRelease(module, appDatabaseProvider.get());
  }
}
