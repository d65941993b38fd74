/*
 * Dagger factory for TimeFilterDialogViewModel, which needs no dependencies. create always returns
 * one shared factory, while get and newInstance each build a new view model.
 */
package com.cyletec.jp.ui.results.journeys.timefilter;

import dagger.internal.Factory;

public final class TimeFilterDialogViewModel_Factory implements Factory<TimeFilterDialogViewModel> {
  private static final TimeFilterDialogViewModel_Factory INSTANCE = new TimeFilterDialogViewModel_Factory();

  @Override
  public TimeFilterDialogViewModel get() {
    return new TimeFilterDialogViewModel();
  }

  public static TimeFilterDialogViewModel_Factory create() {
    return INSTANCE;
  }

  public static TimeFilterDialogViewModel newInstance() {
    return new TimeFilterDialogViewModel();
  }
}
