/*
 * Supplies DepartureInterModalViewModel instances. Because the view model has no dependencies, one
 * shared factory serves every request.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures;

import dagger.internal.Factory;

public final class DepartureInterModalViewModel_Factory implements Factory<DepartureInterModalViewModel> {
  private static final DepartureInterModalViewModel_Factory INSTANCE = new DepartureInterModalViewModel_Factory();

  public static DepartureInterModalViewModel_Factory create() {
    return INSTANCE;
  }

  public static DepartureInterModalViewModel newInstance() {
    return new DepartureInterModalViewModel();
  }

  @Override
  public DepartureInterModalViewModel get() {
    // Builds a new view model on every call; only the factory object itself is shared.
    return newInstance();
  }
}
