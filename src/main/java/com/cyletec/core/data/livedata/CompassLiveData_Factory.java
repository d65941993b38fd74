/*
 * Dagger factory for CompassLiveData: it keeps a Provider of Context and, each time get() is
 * called, takes a Context from it and constructs a fresh CompassLiveData through newInstance.
 */
package com.cyletec.core.data.livedata;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompassLiveData_Factory implements Factory<CompassLiveData> {
  private final Provider<Context> contextProvider;

  public CompassLiveData_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CompassLiveData_Factory create(Provider<Context> contextProvider) {
    return new CompassLiveData_Factory(contextProvider);
  }

  public static CompassLiveData newInstance(Context context) {
    return new CompassLiveData(context);
  }

  @Override
  public CompassLiveData get() {
    return newInstance(contextProvider.get());
  }
}
