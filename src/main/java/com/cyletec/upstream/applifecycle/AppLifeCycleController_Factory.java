/*
 * Supplies AppLifeCycleController instances; since the controller needs no dependencies, one
 * shared factory instance serves every caller.
 */
package com.cyletec.upstream.applifecycle;

import dagger.internal.Factory;

public final class AppLifeCycleController_Factory implements Factory<AppLifeCycleController> {
  private static final AppLifeCycleController_Factory INSTANCE = new AppLifeCycleController_Factory();

  public static AppLifeCycleController_Factory create() {
    return INSTANCE;
  }

  public static AppLifeCycleController newInstance() {
    return new AppLifeCycleController();
  }

  @Override
  public AppLifeCycleController get() {
    // Returns a new controller on every call; nothing here caches it.
    return newInstance();
  }
}
