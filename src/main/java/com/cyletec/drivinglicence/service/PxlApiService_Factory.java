/*
 * Dagger factory that keeps one shared factory instance and builds a new PxlApiService on every
 * get call.
 */
package com.cyletec.drivinglicence.service;

import dagger.internal.Factory;

public final class PxlApiService_Factory implements Factory<PxlApiService> {
  private static final PxlApiService_Factory INSTANCE = new PxlApiService_Factory();

  @Override
  public PxlApiService get() {
    return newInstance();
  }

  public static PxlApiService_Factory create() {
    return INSTANCE;
  }

  public static PxlApiService newInstance() {
    return new PxlApiService();
  }
}
