/*
 * Dagger factory that creates a PreferenceRepository from a Context provider; the context is
 * fetched on each get() and passed through newInstance, so every call yields a new repository.
 */
package com.cyletec.jp.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceRepository_Factory implements Factory<PreferenceRepository> {
  private final Provider<Context> contextProvider;

  public PreferenceRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceRepository get() {
    return newInstance(contextProvider.get());
  }

  public static PreferenceRepository_Factory create(Provider<Context> contextProvider) {
    return new PreferenceRepository_Factory(contextProvider);
  }

  public static PreferenceRepository newInstance(Context context) {
    return new PreferenceRepository(context);
  }
}
