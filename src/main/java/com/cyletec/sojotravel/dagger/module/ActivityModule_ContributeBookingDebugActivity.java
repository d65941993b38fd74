/*
 * Wires injection for BookingDebugActivity by pairing a nested subcomponent and its Factory with
 * an abstract binding method.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity;
import com.cyletec.utils.scope.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeBookingDebugActivity {
  private ActivityModule_ContributeBookingDebugActivity() {}

  /**
   * Takes the BookingDebugActivity-specific Factory and returns it as AndroidInjector.Factory<?>;
   * being abstract, it only states the binding.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookingDebugActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface BookingDebugActivitySubcomponent extends AndroidInjector<BookingDebugActivity> {
    interface Factory extends AndroidInjector.Factory<BookingDebugActivity> {}
  }
}
