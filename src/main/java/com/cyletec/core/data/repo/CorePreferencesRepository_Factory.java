/*
 * Builds CorePreferencesRepository instances for Dagger: get() pulls a Context from the stored
 * provider on each call and passes it to newInstance, so every call yields a new repository unless
 * the provider itself caches.
 */
package com.cyletec.core.data.repo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorePreferencesRepository_Factory implements Factory<CorePreferencesRepository> {
  private final Provider<Context> appContextProvider;

  public CorePreferencesRepository_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CorePreferencesRepository get() {
    // The provider is queried on every get(), not once when the factory is constructed.
    return newInstance(appContextProvider.get());
  }

  public static CorePreferencesRepository_Factory create(Provider<Context> appContextProvider) {
    return new CorePreferencesRepository_Factory(appContextProvider);
  }

  public static CorePreferencesRepository newInstance(Context appContext) {
    return new CorePreferencesRepository(appContext);
  }
}
