/*
 * Supplies MixedPublicStationUseCase instances. Since it has no dependencies, create() returns one
 * shared INSTANCE, while get() builds a new use case on each call.
 */
package com.cyletec.map.data.usecase;

import dagger.internal.Factory;

public final class MixedPublicStationUseCase_Factory implements Factory<MixedPublicStationUseCase> {
  private static final MixedPublicStationUseCase_Factory INSTANCE = new MixedPublicStationUseCase_Factory();

  @Override
  public MixedPublicStationUseCase get() {
    return newInstance();
  }

  public static MixedPublicStationUseCase_Factory create() {
    return INSTANCE;
  }

  public static MixedPublicStationUseCase newInstance() {
    return new MixedPublicStationUseCase();
  }
}
