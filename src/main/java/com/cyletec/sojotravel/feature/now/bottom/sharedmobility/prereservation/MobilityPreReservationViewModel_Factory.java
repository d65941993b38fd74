/*
 * Supplies MobilityPreReservationViewModel for injection. Because the view model needs no
 * dependencies, a single static factory serves every request, and each get() builds a new view
 * model.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation;

import dagger.internal.Factory;

public final class MobilityPreReservationViewModel_Factory implements Factory<MobilityPreReservationViewModel> {
  private static final MobilityPreReservationViewModel_Factory INSTANCE = new MobilityPreReservationViewModel_Factory();

  @Override
  public MobilityPreReservationViewModel get() {
    return newInstance();
  }

  public static MobilityPreReservationViewModel_Factory create() {
    return INSTANCE;
  }

  public static MobilityPreReservationViewModel newInstance() {
    return new MobilityPreReservationViewModel();
  }
}
