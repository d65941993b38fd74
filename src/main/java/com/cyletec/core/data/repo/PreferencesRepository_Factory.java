/*
 * Supplies PreferencesRepository for Dagger from three providers: a Context, the VibeSdk instance
 * and the shared-preferences file name. get() resolves the Context and name immediately but wraps
 * the SDK provider in a Lazy, then passes all three to newInstance.
 */
package com.cyletec.core.data.repo;

import android.content.Context;

import com.cyletec.vibe.VibeSdk;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesRepository_Factory implements Factory<PreferencesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<VibeSdk.Instance> vibeSdkProvider;

  /**
   * The file name comes from a String binding, so which file the repository opens is decided by
   * whoever binds this provider, not by this class.
   */
  private final Provider<String> sharedPreferencesNameProvider;

  public PreferencesRepository_Factory(Provider<Context> contextProvider,
      Provider<VibeSdk.Instance> vibeSdkProvider, Provider<String> sharedPreferencesNameProvider) {
    this.contextProvider = contextProvider;
    this.vibeSdkProvider = vibeSdkProvider;
    this.sharedPreferencesNameProvider = sharedPreferencesNameProvider;
  }

  @Override
  public PreferencesRepository get() {
    // The SDK instance is created only on the repository's first Lazy.get() and reused afterwards.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(vibeSdkProvider), sharedPreferencesNameProvider.get());
  }

  public static PreferencesRepository_Factory create(Provider<Context> contextProvider,
      Provider<VibeSdk.Instance> vibeSdkProvider, Provider<String> sharedPreferencesNameProvider) {
    return new PreferencesRepository_Factory(contextProvider, vibeSdkProvider, sharedPreferencesNameProvider);
  }

  public static PreferencesRepository newInstance(Context context,
      Lazy<VibeSdk.Instance> vibeSdkProvider, String sharedPreferencesName) {
    return new PreferencesRepository(context, vibeSdkProvider, sharedPreferencesName);
  }
}
