/*
 * Dagger factory for NetworkStateLiveData: each get() resolves the application Context provider
 * and builds a new instance, and newInstance lets callers build one directly with a given Context.
 */
package com.cyletec.core.data.livedata;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStateLiveData_Factory implements Factory<NetworkStateLiveData> {
  private final Provider<Context> appContextProvider;

  public NetworkStateLiveData_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static NetworkStateLiveData_Factory create(Provider<Context> appContextProvider) {
    return new NetworkStateLiveData_Factory(appContextProvider);
  }

  public static NetworkStateLiveData newInstance(Context appContext) {
    return new NetworkStateLiveData(appContext);
  }

  @Override
  public NetworkStateLiveData get() {
    return newInstance(appContextProvider.get());
  }
}
