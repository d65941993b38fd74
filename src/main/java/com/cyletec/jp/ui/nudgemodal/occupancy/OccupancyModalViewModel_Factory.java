/*
 * Supplies OccupancyModalViewModel instances for dependency injection. The view model takes no
 * arguments, so one shared factory serves every caller and each get() builds a new view model.
 */
package com.cyletec.jp.ui.nudgemodal.occupancy;

import dagger.internal.Factory;

public final class OccupancyModalViewModel_Factory implements Factory<OccupancyModalViewModel> {
  private static final OccupancyModalViewModel_Factory INSTANCE = new OccupancyModalViewModel_Factory();

  @Override
  public OccupancyModalViewModel get() {
    return new OccupancyModalViewModel();
  }

  public static OccupancyModalViewModel_Factory create() {
    return INSTANCE;
  }

  public static OccupancyModalViewModel newInstance() {
    return new OccupancyModalViewModel();
  }
}
