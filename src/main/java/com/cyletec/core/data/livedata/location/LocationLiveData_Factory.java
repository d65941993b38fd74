/*
 * Dagger factory for LocationLiveData: it stores Providers for the application Context and the
 * LocationStore and, on each get(), resolves both and constructs a new LocationLiveData. Because
 * that constructor reads the store and calls setValue, get() must also be called on the main
 * thread.
 */
package com.cyletec.core.data.livedata.location;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationLiveData_Factory implements Factory<LocationLiveData> {
  private final Provider<Context> appContextProvider;

  private final Provider<LocationStore> locationStoreProvider;

  public LocationLiveData_Factory(Provider<Context> appContextProvider,
      Provider<LocationStore> locationStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.locationStoreProvider = locationStoreProvider;
  }

  public static LocationLiveData_Factory create(Provider<Context> appContextProvider,
      Provider<LocationStore> locationStoreProvider) {
    return new LocationLiveData_Factory(appContextProvider, locationStoreProvider);
  }

  public static LocationLiveData newInstance(Context appContext, LocationStore locationStore) {
    return new LocationLiveData(appContext, locationStore);
  }

  @Override
  public LocationLiveData get() {
    return newInstance(appContextProvider.get(), locationStoreProvider.get());
  }
}
