/*
 * Supplies AppInForegroundLiveData for dependency injection; the factory is one shared stateless
 * INSTANCE, but every get() or newInstance() call builds a new LiveData.
 */
package com.cyletec.core.data.livedata;

import dagger.internal.Factory;

public final class AppInForegroundLiveData_Factory implements Factory<AppInForegroundLiveData> {
  private static final AppInForegroundLiveData_Factory INSTANCE = new AppInForegroundLiveData_Factory();

  public static AppInForegroundLiveData_Factory create() {
    return INSTANCE;
  }

  public static AppInForegroundLiveData newInstance() {
    return new AppInForegroundLiveData();
  }

  @Override
  public AppInForegroundLiveData get() {
    return newInstance();
  }
}
