/*
 * Dagger factory that builds AppDatabase by taking a Context from its provider and passing it to
 * RepoModule.provideAppDatabase. Each get() fetches the context and has Room build a new database
 * instance, and the factory keeps none of them. A null result becomes a NullPointerException.
 */
package com.cyletec.core.dagger.module;

import android.content.Context;

import com.cyletec.core.data.persistence.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideAppDatabase$core_switzerlandReleaseFactory implements Factory<AppDatabase> {
  private final RepoModule module;

  private final Provider<Context> applicationProvider;

  public RepoModule_ProvideAppDatabase$core_switzerlandReleaseFactory(RepoModule module,
      Provider<Context> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static RepoModule_ProvideAppDatabase$core_switzerlandReleaseFactory create(
      RepoModule module, Provider<Context> applicationProvider) {
    return new RepoModule_ProvideAppDatabase$core_switzerlandReleaseFactory(module, applicationProvider);
  }

  public static AppDatabase provideAppDatabase$core_switzerlandRelease(RepoModule instance,
      Context application) {
    return Preconditions.checkNotNull(
        instance.provideAppDatabase$core_switzerlandRelease(application), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppDatabase get() {
    // The context is resolved here, at call time, not when the factory is constructed.
    return provideAppDatabase$core_switzerlandRelease(module, applicationProvider.get());
  }
}
