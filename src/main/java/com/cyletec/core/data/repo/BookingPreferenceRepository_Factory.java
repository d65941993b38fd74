/*
 * Dagger factory that builds BookingPreferenceRepository from a Context provider and an SDK
 * provider. newInstance lets callers pass the pieces directly, while get() pulls a Context on each
 * call.
 */
package com.cyletec.core.data.repo;

import android.content.Context;

import com.cyletec.vibe.VibeSdk;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingPreferenceRepository_Factory implements Factory<BookingPreferenceRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<VibeSdk.Instance> vibeSdkProvider;

  public BookingPreferenceRepository_Factory(Provider<Context> contextProvider,
      Provider<VibeSdk.Instance> vibeSdkProvider) {
    this.contextProvider = contextProvider;
    this.vibeSdkProvider = vibeSdkProvider;
  }

  public static BookingPreferenceRepository_Factory create(Provider<Context> contextProvider,
      Provider<VibeSdk.Instance> vibeSdkProvider) {
    return new BookingPreferenceRepository_Factory(contextProvider, vibeSdkProvider);
  }

  public static BookingPreferenceRepository newInstance(Context context,
      Lazy<VibeSdk.Instance> vibeSdk) {
    return new BookingPreferenceRepository(context, vibeSdk);
  }

  @Override
  public BookingPreferenceRepository get() {
    // DoubleCheck.lazy wraps the provider so the SDK instance is requested only when the
    // repository first reads the user id, and is then cached by that repository.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(vibeSdkProvider));
  }
}
