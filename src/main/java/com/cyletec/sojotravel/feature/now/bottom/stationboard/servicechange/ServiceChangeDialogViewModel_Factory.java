/*
 * Supplies ServiceChangeDialogViewModel instances to Dagger through one shared factory object; the
 * view model has no dependencies, and every get call builds a new one.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import dagger.internal.Factory;

public final class ServiceChangeDialogViewModel_Factory implements Factory<ServiceChangeDialogViewModel> {
  private static final ServiceChangeDialogViewModel_Factory INSTANCE = new ServiceChangeDialogViewModel_Factory();

  public static ServiceChangeDialogViewModel_Factory create() {
    return INSTANCE;
  }

  public static ServiceChangeDialogViewModel newInstance() {
    return new ServiceChangeDialogViewModel();
  }

  @Override
  public ServiceChangeDialogViewModel get() {
    return newInstance();
  }
}
